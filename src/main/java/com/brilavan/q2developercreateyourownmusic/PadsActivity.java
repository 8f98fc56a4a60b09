/*
 * Reuses all of DjActivity; the constructor sets the name before onCreate runs.
 */
package com.brilavan.q2developercreateyourownmusic;

/**
 * Pads screen. It works as DjActivity does, and RecordsActivity comes back here by the name "Pads".
 */
public class PadsActivity extends DjActivity {
	public PadsActivity() {
		activityName = "Pads";
	}
}
