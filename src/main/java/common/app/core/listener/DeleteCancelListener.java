/*
 * Closes the delete popup that the activity holds, without sending any request.
 */
package common.app.core.listener;

import android.view.View;

import com.garnoren.caiwanjia.Activity.CollectionGroupActivity;

/**
 * Cancel of the delete popup: closes it.
 */
public class DeleteCancelListener implements View.OnClickListener {

    private final CollectionGroupActivity activity;

    public DeleteCancelListener(CollectionGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deletePw.dismiss();
    }
}
