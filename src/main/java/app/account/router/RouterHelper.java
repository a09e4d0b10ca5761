/*
 * Static helpers that show the account dialogs, plus two result hooks. show() needs a top activity
 * from FYAPP. Each dialog's simple class name becomes its fragment tag, so two dialogs of the same
 * class share a tag.
 */
package app.account.router;

import android.app.DialogFragment;

import app.account.AccountSdk;
import app.account.callback.BindResultReporter;
import app.account.dialog.RegisterDialog;
import app.account.model.PayResult2;

import com.brivania.core.base.FYAPP;

/**
 * Moves between the account pages on the top activity.
 */
public class RouterHelper {

    public static void show(DialogFragment dialog) {
        dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), dialog.getClass().getSimpleName());
    }

    public static void showRegister() {
        show(new RegisterDialog());
    }

    /** The register page closed: back to the login. */
    public static void onDialogClosed() {
        // Reopens the whole login flow, including the config request, rather than a single dialog.
        AccountSdk.getInstance().login();
    }

    /** The order is paid: tell the game. */
    public static void showPayment() {
        // Without a game callback the paid result is dropped; with one, it always gets code 0.
        if (BindResultReporter.getInstance().getCallback() != null) {
            PayResult2 result = new PayResult2();
            result.setCode(0);
            BindResultReporter.getInstance().getCallback().payCallback(result);
        }
    }
}
