/*
 * Wraps a CandidateView that shows suggestions over the given view, and commits the text of a
 * chosen candidate through the stored InputConnection. The enabled flag starts false and is passed
 * to the CandidateView at construction. Each setEnabled call pushes it again through
 * setSuggestionsEnabled. Selections reach the connection only after attachListeners has run.
 */
package app.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;

import candidates.CandidateCallbacks;
import candidates.CandidateView;

import candidatemodel.Candidate;

public class ImeInputController {
    CandidateView helper;
    boolean enabled = false;
    InputConnection inputConnection;
    View view;


    public ImeInputController(Context context, View view, InputConnection inputConnection) {
        this.inputConnection = inputConnection;
        this.view = view;
        helper = new CandidateView(view, context, enabled);
    }

    private void syncHelper(){
        helper.setSuggestionsEnabled(enabled);
    }

    public View getView() {
        return helper.getView();
    }

    public void attachListeners() {
        helper.setCandidateListener(new CandidateCallbacks.Listener() {

            @Override
            @SuppressLint("NewApi")
            public void onCandidateSelected(Candidate candidate) {
                InputConnection ic = inputConnection;
                // A null connection or candidate is ignored. A cursor position of 1 puts the
                // cursor just after the committed text.
                if(ic != null && candidate != null){
                    //send the event to the remote application
                    ic.commitText(candidate.getText(), 1);
                }
            }
        });

        // The anonymous subclass overrides nothing, so DefaultCallback's own behaviour is what the
        // view gets.
        helper.setCallback(new CandidateView.DefaultCallback(){});
    }

    public void setEnabled(boolean b) {
        enabled = b;
        syncHelper();
    }


}
