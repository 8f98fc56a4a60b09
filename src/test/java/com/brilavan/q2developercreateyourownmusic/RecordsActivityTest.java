/*
 * Drives RecordsActivity. Each test creates files in the CreateYourOwnMusic folder on external
 * storage, opens Records from Main's button, and then taps rows and buttons. It advances the main
 * looper's clock to make playback move. Because every file reports the same length, time labels
 * and seek-bar positions follow from the clock, which the tests use to check playback, wrapping,
 * repeat, shuffle, seeking, deleting and leaving the screen.
 */
package com.brilavan.q2developercreateyourownmusic;

import static com.brilavan.q2developercreateyourownmusic.MainActivityTest.follow;
import static com.brilavan.q2developercreateyourownmusic.MainActivityTest.followed;
import static com.brilavan.q2developercreateyourownmusic.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsActivityTest {
    /**
     * 185000 ms is 3 minutes 5 seconds.
     */
    private static final int SONG = 185000;
    private File folder;
    private ActivityController<RecordsActivity> screen;
    private RecordsActivity records;
    private ListView list;
    private SeekBar seekBar;

    @Before
    public void everyFileHoldsASongOf3Minutes5Seconds() {
        // The second argument is the preparation delay: with 0, each player finishes preparing at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG, 0));
        folder = new File(Environment.getExternalStorageDirectory(), "CreateYourOwnMusic");
    }

    /** Puts the files into the folder, then opens Records from Main's button as a user does. */
    private void open(String... names) throws IOException {
        for (String name : names) {
            // The folder is made only when there is a name, so open() with no names leaves it
            // missing.
            folder.mkdirs();
            new File(folder, name).createNewFile();
        }
        // launch() grants storage access, and Records opened this way carries the name "Main".
        launch().findViewById(R.id.btnRecords).performClick();
        screen = followed(RecordsActivity.class);
        records = screen.get();
        list = records.findViewById(R.id.listView1);
        seekBar = records.findViewById(R.id.seekBar);
        // Runs the tasks Records queued on the main thread while starting, without moving the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    private void pick(int position) {
        // getChildAt only reaches rows already laid out, which holds for the short lists used
        // here.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private void tap(int id) {
        records.findViewById(id).performClick();
    }

    private void play(int millis) {
        // Moves the paused main looper's clock forward, running what falls due, such as the 100 ms
        // seek-bar updates. The shadow player's position follows the same clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) records.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Gives the drawable resource the icon was made from, so it can be compared with
        // R.drawable ids.
        return shadowOf(((ImageButton) records.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private MediaPlayer player() throws ReflectiveOperationException {
        // Read by reflection, so renaming the private field mp breaks these tests.
        Field mp = RecordsActivity.class.getDeclaredField("mp");
        mp.setAccessible(true);
        return (MediaPlayer) mp.get(records);
    }

    /** Playback has stopped when the seek bar, which follows it every 100 ms, no longer moves. */
    private void assertStopped() {
        // The first 100 ms lets any pending update run, so a move left over from before the stop
        // is not counted.
        play(100);
        int at = seekBar.getProgress();
        play(1000);
        assertEquals(at, seekBar.getProgress());
    }

    @Test
    public void listsEachFileWhoseNameHasMp3Or3gp() throws IOException {
        // A directory named folder.mp3 must not be listed, while c.mp3.txt must be, because its
        // name contains mp3.
        new File(folder, "folder.mp3").mkdirs();
        open("a.mp3", "b.3gp", "c.mp3.txt", "notes.txt");
        // Compared as sets because the list order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("a.mp3", "b.3gp", "c.mp3.txt")), new HashSet<>(listed()));
        TextView row = list.getChildAt(0).findViewById(R.id.textView51);
        assertEquals(listed().get(0), row.getText().toString());
    }

    @Test
    public void noFolderGivesAnEmptyList() throws IOException {
        open();
        assertEquals(0, list.getCount());
    }

    @Test
    public void tappingARowPlaysItAndShowsTheTimeLeft() throws IOException {
        open("a.mp3");
        // The seek bar stays disabled until a song is picked.
        assertFalse(seekBar.isEnabled());
        pick(0);
        assertEquals("a.mp3", text(R.id.songName));
        assertEquals(R.drawable.pause, icon(R.id.pauseplay));
        assertTrue(seekBar.isEnabled());
        assertEquals(SONG, seekBar.getMax());
        play(100);
        // 185000 − 100 = 184900 ms left, which is 3 min 4.9 s, shown as "3, 4"; after 1100 ms,
        // 183900 is shown as "3, 3", so seconds are cut, not rounded.
        assertEquals("3, 4", text(R.id.songDuration));
        play(1000);
        assertEquals("3, 3", text(R.id.songDuration));
    }

    @Test
    public void pausePlayPausesAndResumes() throws IOException {
        open("a.mp3");
        pick(0);
        play(1000);
        tap(R.id.pauseplay);
        assertEquals(R.drawable.play, icon(R.id.pauseplay));
        assertStopped();
        int at = seekBar.getProgress();
        tap(R.id.pauseplay);
        assertEquals(R.drawable.pause, icon(R.id.pauseplay));
        play(1000);
        // While paused, the position stays put, so resuming and playing 1000 ms adds exactly 1000.
        assertEquals(at + 1000, seekBar.getProgress());
    }

    @Test
    public void nextAndPreviousWrapAroundTheList() throws IOException {
        open("a.mp3", "b.mp3", "c.mp3");
        List<String> songs = listed();
        tap(R.id.next);
        // Next with no song picked starts nothing, and the name stays empty.
        assertEquals("", text(R.id.songName));
        pick(0);
        tap(R.id.prew);
        // Previous from the first row wraps to the last, index 2.
        assertEquals(songs.get(2), text(R.id.songName));
        tap(R.id.next);
        assertEquals(songs.get(0), text(R.id.songName));
        tap(R.id.next);
        assertEquals(songs.get(1), text(R.id.songName));
    }

    @Test
    public void repeatAndShuffleToggleAndTurnEachOtherOff() throws IOException {
        open("a.mp3");
        tap(R.id.btnRepeat);
        assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.repeatmavi, icon(R.id.btnRepeat));
        tap(R.id.btnShuffle);
        assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.shufflemavi, icon(R.id.btnShuffle));
        assertEquals(R.drawable.repeatbeyaz, icon(R.id.btnRepeat));
        tap(R.id.btnRepeat);
        assertEquals(R.drawable.shufflebeyaz, icon(R.id.btnShuffle));
        tap(R.id.btnRepeat);
        assertEquals("Repeat is OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.repeatbeyaz, icon(R.id.btnRepeat));
        tap(R.id.btnShuffle);
        tap(R.id.btnShuffle);
        assertEquals("Shuffle is OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.shufflebeyaz, icon(R.id.btnShuffle));
    }

    @Test
    public void eachPlayerIsReleasedWhenTheNextSongStartsAndWhenTheScreenIsDestroyed() throws Exception {
        open("a.mp3", "b.mp3");
        pick(0);
        tap(R.id.pauseplay);
        MediaPlayer paused = player();
        tap(R.id.next);
        // The paused player reaches END, so it was released when next started another one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        play(1000);
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
        // After destroy, no update moves the bar back from 0, so the 100 ms updates have stopped.
        seekBar.setProgress(0);
        play(1000);
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void whenASongEndsTheNextPlaysWrappingToTheFirst() throws IOException {
        open("a.mp3", "b.mp3");
        List<String> songs = listed();
        pick(1);
        // b ends at 185000 ms and playback wraps to the first song, 100 ms in.
        play(SONG + 100);
        assertEquals(songs.get(0), text(R.id.songName));
        assertEquals(100, seekBar.getProgress());
        play(SONG);
        assertEquals(songs.get(1), text(R.id.songName));
    }

    @Test
    public void whenASongEndsRepeatPlaysItAgainAndShuffleARandomOne() throws IOException {
        open("a.mp3", "b.mp3");
        List<String> songs = listed();
        pick(0);
        tap(R.id.btnRepeat);
        // With repeat on, the same song restarts and is 100 ms in after the end.
        play(SONG + 100);
        assertEquals(songs.get(0), text(R.id.songName));
        assertEquals(100, seekBar.getProgress());

        tap(R.id.btnShuffle);
        boolean stayed = false, moved = false;
        for (int i = 0; i < 20; i++) {
            String before = text(R.id.songName);
            play(SONG);
            stayed |= before.equals(text(R.id.songName));
            moved |= !before.equals(text(R.id.songName));
        }
        // Over 20 endings, shuffle must both keep and change the song at least once, so it may
        // pick the song that just ended.
        assertTrue(stayed && moved);
    }

    @Test
    public void draggingTheSeekBarMovesPlayback() throws IOException {
        open("a.mp3");
        pick(0);
        // Calls the listener as a drag would, with fromUser true. Seeking to 60000 then playing
        // 100 ms gives 60100, leaving 124900 ms, which is "2, 4".
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        play(100);
        assertEquals(60100, seekBar.getProgress());
        assertEquals("2, 4", text(R.id.songDuration));
    }

    @Test
    public void deleteRemovesTheFileStopsPlaybackAndReadsTheListAgain() throws IOException {
        open("a.mp3", "b.mp3");
        String first = listed().get(0);
        pick(0);
        list.getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long-press menu deletes the file.
        shadowOf(menu).clickOnItem(0);
        assertFalse(new File(folder, first).exists());
        assertEquals("Successful deleted ", ShadowToast.getTextOfLatestToast());
        assertTrue(records.isFinishing());
        assertStopped();
        // Records finishes and starts itself again with the same name, and the new list reads the
        // folder with one file left.
        RecordsActivity again = follow(RecordsActivity.class);
        assertEquals("Main", again.getIntent().getStringExtra("activityName"));
        assertEquals(1, ((ListView) again.findViewById(R.id.listView1)).getCount());
    }

    @Test
    public void backButtonStopsPlaybackAndReturnsToTheScreenNamed() throws IOException {
        open("a.mp3");
        pick(0);
        tap(R.id.btnBack);
        assertTrue(records.isFinishing());
        assertStopped();
        // The check inside follow is the assertion that the screen named "Main" started.
        follow(MainActivity.class);
    }

    @Test
    public void backKeyStopsPlaybackAndReturnsToTheScreenNamed() throws IOException {
        open("a.mp3");
        pick(0);
        records.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both down and up are sent, as a real key press does, so either one may be the event
        // Records reacts to.
        records.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(records.isFinishing());
        assertStopped();
        follow(MainActivity.class);
    }
}
