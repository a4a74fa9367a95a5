/*
 * Tests the watch faces tab under Robolectric in native graphics mode. storeTab opens the tab and
 * waits for both lists: the store list and the on-watch list, which holds four entries plus each
 * face added on the watch. open lays a list out, taps a row and builds the
 * WatchStoreDetailActivity that the tap starts, and shown waits for a detail button to become
 * visible. The tests cover the downloaded marks, adding one face and then a second, a transfer the
 * watch breaks off, removing a face, selecting one of the first on-watch entries, and refusing a
 * sixth face.
 */
package br.com.bravefen.ui.watchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bravefen.AppRun;
import br.com.bravefen.AppViewModel;
import br.com.bravefen.R;
import br.com.bravefen.ui.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The watch faces tab of the main screen with the API stand-in's store (model 1: faces 1 and 3, shown as 101 and
 * 103) and the watch stand-in's custom faces.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchStoreTest {

    /** Opens the watch faces tab and waits until the store lists its faces and the watch's faces are marked. */
    private static MainActivity storeTab(AppRun run, int storeFaces, int onWatch) throws InterruptedException {
        MainActivity main = run.mainScreen();
        main.findViewById(R.id.watchFacesTabButton).performClick();
        // Three seconds of idle before polling let the tab start loading both lists.
        AppRun.idle(3000);
        // The on-watch list holds four entries besides the faces added to the watch, so one added
        // face means a count of five.
        AppRun.waitFor(() -> count(main, R.id.list) == storeFaces && count(main, R.id.downloadedList) == 4 + onWatch);
        return main;
    }

    private static void layOut(RecyclerView view, int position) {
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the list scrolls
        // to the position and is then measured and laid out in a 1080 × 1920 frame.
        view.scrollToPosition(position);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 1920);
    }

    private static int count(MainActivity main, int list) {
        RecyclerView view = main.findViewById(list);
        // -1 stands for a list that is not found or has no adapter yet, so waits on an exact count
        // keep polling.
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    /** Taps a face of a list (laid out first) and starts the screen the tap asks for. */
    private static WatchStoreDetailActivity open(MainActivity main, int list, int position) throws InterruptedException {
        RecyclerView view = main.findViewById(list);
        layOut(view, position);
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records the started intent and does not start it, so the detail screen is
        // built from that intent here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchStoreDetailActivity.class.getName(), intent.getComponent().getClassName());
        WatchStoreDetailActivity detail = Robolectric.buildActivity(WatchStoreDetailActivity.class, intent).setup().get();
        // Half a second of idle lets the detail screen load before its buttons are checked.
        AppRun.idle(500);
        return detail;
    }

    /** A button of the detail screen, once the screen shows it. */
    private static Button shown(WatchStoreDetailActivity detail, int id) throws InterruptedException {
        Button button = detail.findViewById(id);
        AppRun.waitFor(() -> button.getVisibility() == View.VISIBLE);
        return button;
    }

    @Test
    public void storeListsFacesWithTheDownloadedMarkAndTheFacesOnTheWatch() throws Exception {
        try (AppRun run = new AppRun()) {
            // Only 103 is put on the watch, so row 1 must carry the downloaded icon and row 0 the
            // download icon.
            run.watch.addFace(103);
            MainActivity main = storeTab(run, 2, 1);
            RecyclerView list = main.findViewById(R.id.list);
            layOut(list, 0);
            // Both rows must show bitmap images before their marks are read.
            AppRun.waitFor(() -> list.getChildCount() == 2 && Arrays.stream(new int[]{0, 1}).allMatch(i ->
                    ((ImageView) list.getChildAt(i).findViewById(R.id.watchImageView)).getDrawable() instanceof BitmapDrawable));
            ImageView notOnWatch = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addedIndicatorImageView);
            ImageView onWatch = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.addedIndicatorImageView);
            assertEquals(R.drawable.ic_download_watchface, shadowOf(notOnWatch.getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.ic_downloaded_watchface, shadowOf(onWatch.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void addsAFaceThatTheWatchListsAfter() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = storeTab(run, 2, 0);
            WatchStoreDetailActivity detail = open(main, R.id.list, 0);
            Button add = shown(detail, R.id.addWatchFaceButton);
            add.performClick();
            // Adding store row 0 must put 101 on the watch.
            AppRun.waitFor(() -> run.watch.faces().contains(101));
            // the face's address, then its image (240 x 240 and 140 x 140, two bytes a pixel), then its trailer
            assertEquals(240 * 240 * 2 + 140 * 140 * 2, run.watch.otaSegments().get(1).length);
            assertTrue(((ProgressBar) detail.findViewById(R.id.watchFaceProgressBar)).getProgress() > 0);

            // Coming back to the tab reloads both lists: the on-watch list shows five entries and
            // store row 0 is now marked downloaded.
            main.findViewById(R.id.watchFacesTabButton).performClick();
            AppRun.idle(3000);
            AppRun.waitFor(() -> count(main, R.id.downloadedList) == 5);
            RecyclerView list = main.findViewById(R.id.list);
            layOut(list, 0);
            ImageView added = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addedIndicatorImageView);
            assertEquals(R.drawable.ic_downloaded_watchface, shadowOf(added.getDrawable()).getCreatedFromResId());

            // the other store face, right after: the watch lists both
            shown(open(main, R.id.list, 1), R.id.addWatchFaceButton).performClick();
            // equals on a list checks order, so the watch must list 101 before 103.
            AppRun.waitFor(() -> run.watch.faces().equals(Arrays.asList(101, 103)));
        }
    }

    @Test
    public void aTransferTheWatchBreaksOffReconnects() throws Exception {
        try (AppRun run = new AppRun()) {
            MainActivity main = storeTab(run, 2, 0);
            WatchStoreDetailActivity detail = open(main, R.id.list, 1);
            Button add = shown(detail, R.id.addWatchFaceButton);
            // The break-off point is set before the click, so this transfer runs into it.
            run.watch.breakOffAt(0x20);
            add.performClick();
            // The reconnect flag is read from the detail screen's view model and must become TRUE;
            // no face is added and the on-watch list stays at four.
            AppViewModel vm = new ViewModelProvider(detail).get(AppViewModel.class);
            AppRun.waitFor(() -> Boolean.TRUE.equals(vm.getWatch().getObservable().getReconnect().getValue()));
            assertTrue(run.watch.faces().isEmpty());
            assertEquals(4, count(main, R.id.downloadedList));
        }
    }

    @Test
    public void removesAFaceFromTheWatch() throws Exception {
        try (AppRun run = new AppRun()) {
            run.watch.addFace(103);
            MainActivity main = storeTab(run, 2, 1);
            // Position 4 is the first entry after the four the list always holds, which is face
            // 103 here.
            WatchStoreDetailActivity detail = open(main, R.id.downloadedList, 4);
            Button remove = shown(detail, R.id.removeWatchFaceButton);
            remove.performClick();
            AppRun.waitFor(() -> run.watch.faces().isEmpty() && count(main, R.id.downloadedList) == 4);
        }
    }

    @Test
    public void selectsAFixedFace() throws Exception {
        try (AppRun run = new AppRun()) {
            run.watch.keep(0x05, new byte[8]); // its time surface before the face is chosen
            MainActivity main = storeTab(run, 2, 0);
            RecyclerView onWatch = main.findViewById(R.id.downloadedList);
            layOut(onWatch, 2);
            onWatch.findViewHolderForAdapterPosition(2).itemView.performClick();
            // The tap must write an eight-byte frame under 0x05, and after tapping row 2 its byte
            // 5 must be 2.
            AppRun.waitFor(() -> run.watch.kept(0x05) != null && run.watch.kept(0x05).length == 8);
            assertEquals(2, run.watch.kept(0x05)[5]);
            assertEquals(main.getString(R.string.watchFace_selected), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aSixthFaceIsRefused() throws Exception {
        try (AppRun run = new AppRun()) {
            // Faces 4 to 7 are added to model 1's store, which makes six store faces; 101 and 103
            // to 106 put five faces on the watch, so store row 5 is a face the watch lacks.
            for (int id = 4; id <= 7; id++) {
                run.api.putWatchFace(1, id, "Face " + id, "watch_faces/1/face" + id + ".bin", null);
            }
            for (int id : new int[]{101, 103, 104, 105, 106}) {
                run.watch.addFace(id);
            }
            MainActivity main = storeTab(run, 6, 5);
            WatchStoreDetailActivity detail = open(main, R.id.list, 5);
            Button add = shown(detail, R.id.addWatchFaceButton);
            // The write count taken before the click proves nothing is sent: the refusal happens
            // on the phone, with a toast, and the watch keeps its five faces.
            int written = run.watch.writeCount();
            add.performClick();
            AppRun.idle(1000);
            assertEquals(detail.getString(R.string.max_watchfaces_reached), ShadowToast.getTextOfLatestToast());
            assertEquals(written, run.watch.writeCount());
            assertEquals(5, run.watch.faces().size());
        }
    }

}
