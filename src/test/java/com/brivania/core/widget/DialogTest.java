package com.brivania.core.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs inflate their layouts by name, show what they are given and report their buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private final List<String> clicks = new ArrayList<>();

    private Activity showIn(android.app.DialogFragment dialog) {
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog.show(activity.getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View view(android.app.DialogFragment dialog, String id) {
        return dialog.getDialog().findViewById(FYResUtils.getId(id));
    }

    @Test
    public void progressDialogUpdatesAndKeepsOpenUntilCancel() {
        FYProgressBarDialog dialog = new FYProgressBarDialog();
        dialog.setContentStr("new version");
        dialog.setSureStr("update");
        dialog.setSureColor("#1D67FA");
        dialog.setSureDrawable(new ColorDrawable(Color.parseColor("#1D67FA")));
        dialog.setProgressBarHide(true);
        dialog.setOnContinueCancelClick(new FYProgressBarDialog.OnContinueCancelClick() {
            @Override public void onChange(String text) {
            }

            @Override public void onContinueClicked(String text) {
                clicks.add("sure");
                dialog.showSureBtn(false);
                dialog.changeContentStr("downloading");
                dialog.showProgressBar(true);
                dialog.changeProgress(40);
            }

            @Override public void onCancelClicked(String text) {
                clicks.add("cancel");
            }
        });
        showIn(dialog);
        Button sure = (Button) view(dialog, "fy_progress_sure");
        assertEquals("update", sure.getText().toString());
        assertEquals(Color.WHITE, sure.getCurrentTextColor());
        assertEquals(View.GONE, view(dialog, "fy_progress_bar").getVisibility());

        sure.performClick();
        assertEquals("downloading", ((TextView) view(dialog, "fy_progress_content")).getText().toString());
        assertEquals(View.GONE, sure.getVisibility());
        assertEquals(40, ((android.widget.ProgressBar) view(dialog, "fy_progress_bar")).getProgress());
        assertTrue(dialog.getDialog().isShowing());

        view(dialog, "fy_progress_cancel").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[sure, cancel]", clicks.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void popDialogLinksAndButtons() {
        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setContentStr("read <a href='https://terms.example/a'>terms</a>");
        dialog.setLinkWeb(true);
        dialog.setStartLen(0);
        dialog.setIsmCancelHide(true);
        dialog.setOnContinueWebClickClick(url -> clicks.add(url));
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override public void onContinueClicked(String content) {
                clicks.add("sure");
            }

            @Override public void onCancelClicked(String content) {
                clicks.add("cancel");
            }
        });
        showIn(dialog);
        TextView content = (TextView) view(dialog, "fy_pop_content");
        assertEquals("read terms", content.getText().toString());
        assertEquals(View.GONE, view(dialog, "fy_pop_cancel").getVisibility());

        Spannable text = (Spannable) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        view(dialog, "fy_pop_sure").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[https://terms.example/a, sure]", clicks.toString());
        assertFalse(dialog.isAdded());
    }
}
