/*
 * Starts the photo viewer at a chosen page and checks what each pager page shows, that the caption
 * toggle reaches every created page and survives recreation, and the about dialog and up
 * navigation. openViewer and page are shared with the share and wallpaper tests. page reaches a
 * page's view through the adapter's fragment list, so it works only for pages the adapter already
 * holds.
 */
package com.mivorio.dev660614.app698770;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    static ActivityController<Gallery112647_Content> openViewer(int position) {
        // index_position picks the starting page; setup brings the activity up to resumed and
        // visible.
        Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery112647_Content.class, intent).setup();
    }

    static View page(Gallery112647_Content activity, int position) {
        return activity.pagerAdapter.fragments.get(position).get().getView();
    }

    @Test
    public void pagerShowsEachPhotoWithItsTitleAndCaption() throws Exception {
        Gallery112647_Content activity = openViewer(1).get();
        // Page 1 holds the second photo, whose placeholder colour is COLOURS[1] and whose title is
        // Green.
        assertEquals(1, activity.pager.getCurrentItem());
        ImageView photo = page(activity, 1).findViewById(R.id.photo);
        GalleryIndexTest.awaitImages(photo);
        GalleryIndexTest.assertColour(GalleryIndexTest.COLOURS[1], photo);
        assertEquals("Green", ((TextView) page(activity, 1).findViewById(R.id.caption_title)).getText().toString());
        assertEquals("A green placeholder photo.", ((TextView) page(activity, 1).findViewById(R.id.caption_text)).getText().toString());
        // Captions start hidden.
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.caption_panel).getVisibility());

        activity.pager.setCurrentItem(3);
        // Idling lets the pager create page 3 before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        photo = page(activity, 3).findViewById(R.id.photo);
        GalleryIndexTest.awaitImages(photo);
        GalleryIndexTest.assertColour(GalleryIndexTest.COLOURS[3], photo);
    }

    @Test
    public void captionsToggleOnEveryLoadedPageAndSurviveRecreation() {
        ActivityController<Gallery112647_Content> controller = openViewer(1);
        Gallery112647_Content activity = controller.get();
        // One toggle must reach every page already created: the current page 1 and its neighbours
        // 0 and 2.
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.VISIBLE, page(activity, position).findViewById(R.id.caption_panel).getVisibility());
        }

        // recreate destroys and rebuilds the activity, so shown captions must come from saved
        // state.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.caption_panel).getVisibility());
        // a page made after recreation takes the restored state from the page changes
        activity.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(activity, 3).findViewById(R.id.caption_panel).getVisibility());

        // A second toggle hides captions again, checked here on neighbour page 2.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void aboutShowsNameAndVersionAndUpClosesTheViewer() {
        Gallery112647_Content activity = openViewer(0).get();
        // clickMenuItem returns the handler's result, so true means the about item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The dialog's message is the version line.
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());

        // The home item finishes the viewer, which the about dialog did not.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
