/*
 * Provides the last installer stage: a titled panel holding a read-only text report that starts as
 * a completion message. When the stage is invoked, it hides the exit button shared through
 * MainDialog. If InstallManager says errors were detected, it swaps the report for a checklist of
 * likely causes, and it then enables the next button, labelled "Finished". Completing or reversing
 * the stage always returns true.
 */
package dawd.installer;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class CenterPanelFinished extends CenterPanel {
    private JPanel jPanel1;
    private JTextArea m_jtxReport;
    
    public CenterPanelFinished() {
        initComponents();
    }

    public String getNextStageButtonText(){
  		return "Finished";
  	}
  	
  	public String getPreviousStateButtonText(){
  		return null;
  	}
  	
  	public String getHintText(){
  		return "Installation is complete";
  	}
  	
  	public boolean completeStage(){
  		return true;
  	}
  	
  	public boolean reverceStage(){
  		return true;
  	}
  	
  	public void invokeStage(){
  		MainDialog.g_jbExitButton.setVisible(false);
  		
  		// Only the error case rewrites the text; otherwise the "Installation complete!" message
  		// set in initComponents stays.
  		if ( InstallManager.getErrorsDetected() )
  			m_jtxReport.setText("One or more errors occured during installation. Please check:"+"\n\n"+
  								"-That you have write permission in the directory selected for installation."+"\n\n"+
  								"-That you are running this with root access if trying to install for everyone."+"\n\n"+
  								"-If you are installing this in Windows, make sure you have run this installer from Cygwin.");
  		
  		this.enableNext();
  	}

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new JPanel();
        m_jtxReport = new JTextArea();
 
        jPanel1.setBorder(new TitledBorder("Installation Report"));
        jPanel1.setPreferredSize(new Dimension(576, 200));
         // Uses the look-and-feel panel background so the text area blends with the panel instead
         // of looking like an input field.
         m_jtxReport.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        m_jtxReport.setEditable(false);
        m_jtxReport.setFont(new Font("Arial", Font.PLAIN, 13));
        m_jtxReport.setLineWrap(true);
        m_jtxReport.setText("Installation complete!");
        m_jtxReport.setWrapStyleWord(true);
        m_jtxReport.setMinimumSize(new Dimension(550, 150));
        m_jtxReport.setPreferredSize(new Dimension(550, 150));
        jPanel1.add(m_jtxReport);

        add(jPanel1);
    }// </editor-fold>//GEN-END:initComponents

}
