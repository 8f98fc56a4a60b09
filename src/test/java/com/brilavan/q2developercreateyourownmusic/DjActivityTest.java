/*
 * The same steps test both screens. They launch Main, click the given button, start the screen it
 * asked for, then click its Records button. Records must receive the screen's own name, and its
 * Back button must start that same screen class again.
 */
package com.brilavan.q2developercreateyourownmusic;

import static com.brilavan.q2developercreateyourownmusic.MainActivityTest.follow;
import static com.brilavan.q2developercreateyourownmusic.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Main opens Dj and Pads; each opens Records under its own name, and Records comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class DjActivityTest {
    private void openAndComeBack(int button, Class<? extends DjActivity> screen, String name) {
        launch().findViewById(button).performClick();
        // follow compares exact class names, so a Pads button that opens DjActivity fails here,
        // even though PadsActivity is a DjActivity.
        DjActivity opened = follow(screen);
        opened.findViewById(R.id.btnRecords).performClick();
        assertTrue(opened.isFinishing());
        RecordsActivity records = follow(RecordsActivity.class);
        assertEquals(name, records.getIntent().getStringExtra("activityName"));
        records.findViewById(R.id.btnBack).performClick();
        // The result is unused: the class-name check inside follow is the assertion that Back
        // returned to the right screen.
        follow(screen);
    }

    @Test
    public void djButtonOpensDjWhoseRecordsComeBackToDj() {
        openAndComeBack(R.id.btnDj, DjActivity.class, "Dj");
    }

    @Test
    public void padsButtonOpensPadsWhoseRecordsComeBackToPads() {
        openAndComeBack(R.id.btnPads, PadsActivity.class, "Pads");
    }
}
