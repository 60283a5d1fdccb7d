/*
 * Builds report-service requests as explicit Intents aimed at a given Service class and starts
 * them as jobs. createBuilder wraps a fresh Intent in IntentBundle. Callers store values in it as
 * extras, and sendRequest passes the finished Intent, with a fixed request code, to
 * BaseJob.startJob.
 */
package app.session;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

public class IntentDataProvider implements ReportService.RequestFactory<Intent> {

    /**
     * The same request code goes with every request that sendRequest starts.
     */
    public static final int REQUEST_CODE = 4859;
    public final Class<? extends Service> serviceClass;

    public IntentDataProvider(Class<? extends Service> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @Override
    public ReportService.RequestBuilder<Intent> createBuilder(Context context) {
        // An explicit Intent, so the request reaches only serviceClass within this app's context.
        final Intent intent = new Intent(context, serviceClass);
        return new IntentBundle(intent);
    }

    @Override
    public void sendRequest(Context context, ReportService.RequestBuilder<Intent> builder) {
        // getTransport returns the builder's own Intent, so extras added after this call are not
        // part of the request.
        BaseJob.startJob(context, serviceClass, REQUEST_CODE, builder.getTransport());
    }

    public static class IntentBundle implements ReportService.RequestBuilder<Intent> {

        public final Intent intent;

        public IntentBundle(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void putString(String key, String value) {
            intent.putExtra(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            intent.putExtra(key, value);
        }

        @Override
        public void putParcelable(String key, Parcelable parcelable) {
            intent.putExtra(key, parcelable);
        }

        @Override
        public void putParcelableList(String key, ArrayList<? extends Parcelable> reports) {
            intent.putParcelableArrayListExtra(key, reports);
        }

        @Override
        public void putIntegerList(String key, ArrayList<Integer> reports) {
            intent.putIntegerArrayListExtra(key, reports);
        }

        @Override
        public Object getValue(String key) {
            // getExtras is null until an extra is put, so a builder with no values returns null
            // for every key.
            return intent.getExtras() == null ? null : intent.getExtras().get(key);
        }

        public Intent getTransport() {
            return getIntent();
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
