/*
 * Dismisses the collection group screen's editPw popup on a tap, sending no request and leaving
 * the group list as it was.
 */
package common.app.core.listener;

import android.view.View;

import com.garnoren.caiwanjia.Activity.CollectionGroupActivity;

/**
 * Cancel of the add / rename popup: closes it.
 */
public class EditCancelListener implements View.OnClickListener {

    private final CollectionGroupActivity activity;

    public EditCancelListener(CollectionGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editPw.dismiss();
    }
}
