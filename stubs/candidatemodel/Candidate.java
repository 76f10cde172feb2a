// Stand-in for the emoji panel library's emoji item (not on a registry).
package candidatemodel;

public class Candidate {
	private final String text;

	public Candidate(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
