/*
 * Ties several text fields to one pass/fail signal. Each added field must already carry a
 * RegexpInputVerifier, which is stored in a map and given a back-reference to this linker. check()
 * walks the stored verifiers and reports the combined result to the Notifier, if one is set. Each
 * added field also selects all its text on focus and passes focus on when its action fires.
 */
package fennora.synapse.desk.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.InputVerifier;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class ValidatorLinker {

	public static interface Notifier {

		void ok(boolean approved);
	}

	private Map<JTextComponent, RegexpInputVerifier> validatorMap = new HashMap<JTextComponent, RegexpInputVerifier>();
	private Notifier notifier;

	public void addTextComponent(JTextComponent textComponent) {
		InputVerifier verifier = textComponent.getInputVerifier();
		// The verifier has to be installed on the component before this call; a component without
		// one throws here, before anything is registered.
		if (!(verifier instanceof RegexpInputVerifier)) {
			throw new RuntimeException(
					"Verifier not an intanceof RegexpValidator "
							+ textComponent);
		}
		RegexpInputVerifier regexValidator = (RegexpInputVerifier) verifier;
		validatorMap.put(textComponent, regexValidator);
		regexValidator.setValidatorLinker(this);

		// Selecting the whole text on focus means typing replaces the old value.
		textComponent.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent e) {
				System.out.println("out");
				JTextComponent textComponent = (JTextComponent) e
						.getComponent();
				textComponent.setSelectionStart(0);
				textComponent.setSelectionEnd(textComponent
						.getText().length());
			}

		});

		((JTextField)textComponent).addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				((JTextComponent) e.getSource()).transferFocus();
			}

		});
	}

	public void setNotifier(Notifier notifier) {
		this.notifier = notifier;
	}

	public void check() {
		int fillers = validatorMap.values().size();
		int num_of_fillup = 0;
		// The loop stops at the first verifier that is not approved, so num_of_fillup equals
		// fillers only when every verifier is approved. An empty map gives 0 == 0 and reports
		// true.
		for (RegexpInputVerifier validator : validatorMap.values()) {
			if (!validator.isApproved()) {
				break;
			}
			num_of_fillup += 1;
		}

		if (num_of_fillup == fillers) {
			if (notifier != null) {
				notifier.ok(true);
			}

		} else {
			if (notifier != null) {
				notifier.ok(false);
			}
		}

	}
	

}
