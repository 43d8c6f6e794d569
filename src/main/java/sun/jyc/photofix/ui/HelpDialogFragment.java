/*
 * Shows the dialog_help layout as a dialog; EditTest finds it by the tag "HelpDialogFragment" and
 * expects its root view to be the help text.
 */
package sun.jyc.photofix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import sun.jyc.photofix.R;

public class HelpDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_help, container, false);
    }
}
