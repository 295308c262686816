/*
 * Keeps a text field in step with one HParameter through its parsable text. The constructor fills
 * the field; Enter or a loss of focus writes it back. save and reset copy the value into and out
 * of the parameter's single backup slot.
 */
package uk.ac.ed.inf.hase.gui.parameters;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import uk.ac.ed.inf.hase.engine.parameters.HParameter;

/**
 * One parameter's name and an editable text of its value. Enter or leaving the field sets the
 * value; a refused text shows the current value again.
 */
@SuppressWarnings("serial")
public class VarableViewer extends JPanel {

	private HParameter m_pParameter;
	private JTextField m_jtfValue = new JTextField(10);

	public VarableViewer(HParameter pParameter) {
		super(new FlowLayout(FlowLayout.LEFT));
		m_pParameter = pParameter;

		add(new JLabel(pParameter.getInstanceName()));
		add(m_jtfValue);
		revalidateParameters();

		m_jtfValue.addActionListener(e -> setValue());
		m_jtfValue.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				setValue();
			}
		});
	}

	private void setValue() {
		// Accepted text stays exactly as typed, so "ff" is not rewritten as "0xFF" until the next
		// refresh.
		if (!m_pParameter.setValueFromParsableText(m_jtfValue.getText()))
			revalidateParameters();
	}

	public void revalidateParameters() {
		m_jtfValue.setText(m_pParameter.getValueAsParsableText());
	}

	public void lock(boolean bLock) {
		// Only stops typing; focus events still call setValue with the unchanged text.
		m_jtfValue.setEditable(!bLock);
	}

	public void save() {
		m_pParameter.backupParameterValue();
	}

	public void reset() {
		// The field would otherwise keep showing the pre-restore text.
		m_pParameter.restoreParameterValue();
		revalidateParameters();
	}
}
