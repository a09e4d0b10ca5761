/*
 * Base class for the account tests. Before each test it initialises FYAPP, opens a plain game
 * activity and sends every result the library reports into one list. The helpers find a view by id
 * name through FYResUtils and find pages on the top activity by their class's simple name. They
 * wait by running the main looper's pending work and then polling with Env.await. login strings
 * these together into the player's path through the login page.
 */
package app.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.account.callback.BindResultReporter;
import app.account.dialog.PhoneLoginDialog;
import app.account.model.LoginResult;
import app.account.model.PayResult2;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.stub.host.Env;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A game activity with the library's hooks set, against the server stand-in. */
public abstract class AccountTestBase extends Env {
    /** What reached the game's hooks: LoginResult, PayResult2 and BindCallbackResult. */
    final List<Object> results = new CopyOnWriteArrayList<>();
    /**
     * A fresh activity opened before each test.
     */
    Activity game;

    @Before
    public void openGame() {
        // Has to run first: other code takes the application and the top activity from FYAPP, for
        // example ConfigStore's preferences and find().
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
        game = Robolectric.setupActivity(Activity.class);
        BindResultReporter.getInstance().setCallback(new BindResultReporter.Callback() {
            @Override
            public void loginCallback(LoginResult result) {
                results.add(result);
            }

            @Override
            public void payCallback(PayResult2 result) {
                results.add(result);
            }
        });
        // Results other than login and pay, such as the BindCallbackResult that BindTest reads,
        // can only reach the list through this listener.
        BindResultReporter.getInstance().setListener(results::add);
    }

    /** Runs what is posted, then waits until done. */
    static void waitFor(BooleanSupplier done) {
        // Idling first runs the work that clicks have posted to the main looper before the
        // condition is polled. An interrupt is rethrown unchecked, so tests need no throws clause.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Env.await(done);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page of that class open on the top activity, once it is there. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T page(Class<T> type) {
        waitFor(() -> {
            DialogFragment f = find(type);
            // A fragment can be found by its tag before its view exists, so callers get a page
            // whose widgets they can read at once.
            return f != null && f.getView() != null;
        });
        return (T) find(type);
    }

    private static DialogFragment find(Class<?> type) {
        // Looks a page up by the tag equal to its class's simple name, so a page shown under any
        // other tag is never found.
        return (DialogFragment) FYAPP.getInstance().getTopActivity().getFragmentManager()
                .findFragmentByTag(type.getSimpleName());
    }

    static View view(View root, String id) {
        return root.findViewById(FYResUtils.getId(id));
    }

    static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** Logs in by name and password, as a player does on the login page; the result is removed. */
    LoginResult login(String username, String password) {
        AccountSdk.getInstance().login();
        View v = page(PhoneLoginDialog.class).getView();
        ((TextView) view(v, "et_username")).setText(username);
        ((TextView) view(v, "et_password")).setText(password);
        view(v, "zoom_login").performClick();
        // Removing the result means a test's own checks of results start from index 0 with nothing
        // left over from the login.
        waitFor(() -> !results.isEmpty());
        return (LoginResult) results.remove(0);
    }
}
