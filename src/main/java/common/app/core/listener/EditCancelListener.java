package common.app.core.listener;

import android.view.View;

import com.garnoren.caiwanjia.Activity.CollectionGroupActivity;

/**
 * Cancel of the add / rename popup: closes it.
 */
public class EditCancelListener implements View.OnClickListener {

    private final CollectionGroupActivity a;

    public EditCancelListener(CollectionGroupActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(View v) {
        a.editPw.dismiss();
    }
}
