package com.galsavan.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galsavan.android.annotation.PublicApi;
import com.galsavan.android.logging.InternalLogger;

/**
 * Activity used to open Batch deeplinks<br/>
 * You may also open deeplinks by yourself using <code>BatchActionActivity.EXTRA_DEEPLINK_KEY</code> in an Intent :
 * <p/>
 * <pre><code>
 *   Intent action = new Intent(context, BatchActionActivity.class);
 *   action.putExtra(BatchActionActivity.EXTRA_DEEPLINK_KEY, deeplink);
 *
 *   context.startActivity(action);
 * </code></pre>
 * Without a deeplink, the intent is forwarded to BatchActionService.
 */
@PublicApi
public class BatchActionActivity extends Activity {

    /**
     * Key to grab the <code>String</code> deeplink from an <code>Intent</code> to this activity.
     */
    public static final String EXTRA_DEEPLINK_KEY = "deeplink";

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with Batch.onStop and Batch.onDestroy below. It runs before the intent is read,
        // even when there is nothing to open.
        Batch.onStart(this);

        Intent launch = getIntent();
        if (launch != null) {
            String deeplink = launch.getStringExtra(EXTRA_DEEPLINK_KEY);
            if (!TextUtils.isEmpty(deeplink)) {
                try {
                    Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                    // This activity finishes right after the launch, so the target is started with
                    // NEW_TASK rather than inside this activity's task.
                    deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The push payload travels under the same "batchPushPayload" key, and only
                    // when the launch intent carries one.
                    Bundle pushPayload = launch.getBundleExtra("batchPushPayload");
                    if (pushPayload != null) {
                        deeplinkIntent.putExtra("batchPushPayload", pushPayload);
                    }

                    startActivity(deeplinkIntent);
                } catch (Exception e) {
                    InternalLogger.log(false, "BatchActionActivity - Error while trying to open a deeplink", e);
                }
            } else {
                // A missing or empty deeplink goes to the service instead, keeping the original
                // action and every extra.
                Intent intent = new Intent(this, BatchActionService.class);
                intent.setAction(launch.getAction());
                intent.putExtras(launch);

                startService(intent);
            }
        }

        // Always reached, even with no launch intent or a failed launch. This activity never stays
        // on screen.
        finish();
    }

    @Override
    protected void onStop() {
        Batch.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Batch.onDestroy(this);
        super.onDestroy();
    }
}
