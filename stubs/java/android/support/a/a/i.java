// Stand-in for the obfuscated support library class android.support.a.a.i (the support
// FragmentActivity), written from its callers in the app. Only the members the app uses.
package android.support.a.a;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * A platform {@link Activity} whose e() gives a small fragment manager working on the
 * platform's FragmentManager.
 */
@SuppressWarnings("deprecation")
public class i extends Activity {

    /** The fragment manager (getSupportFragmentManager()). */
    public Manager e() {
        return new Manager(getFragmentManager());
    }

    /** Fragment manager: a() begins a transaction, a(int) finds a fragment by container id. */
    public static final class Manager {
        private final FragmentManager manager;

        Manager(FragmentManager manager) {
            this.manager = manager;
        }

        /** beginTransaction(). */
        public Transaction a() {
            return new Transaction(manager.beginTransaction());
        }

        /** findFragmentById(int). */
        public f a(int id) {
            return (f) manager.findFragmentById(id);
        }
    }

    /** Fragment transaction: a(int, f) replaces, a() commits. */
    public static final class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** replace(containerId, fragment). */
        public Transaction a(int containerId, f fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        /** commit(). */
        public int a() {
            return transaction.commit();
        }
    }
}
