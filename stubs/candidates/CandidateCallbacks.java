// Stand-in for the emoji panel library's callbacks (not on a registry).
package candidates;

import candidatemodel.Candidate;

public interface CandidateCallbacks {
	interface Listener {
		void onCandidateSelected(Candidate candidate);
	}
}
