/*
 * Holds one char value for a CHARP parameter and emits the C/C++ fragments that initialise, trace,
 * read and declare it. Text input must be exactly one character with a code from CHAR_MIN to
 * CHAR_MAX. backupParameterValue saves the current value so that a later restoreParameterValue can
 * put it back. The generated reader expects a `buffer` and an open `FP`, which
 * HGlobals.writeReadFromFile declares for global parameters.
 */
package uk.ac.ed.inf.hase.engine.parameters;

import uk.ac.ed.inf.hase.engine.HEnumTypes;

public class HCharParameter extends HParameter {

    private char value;
    /**
     * Saved copy of value. It is '\0' until backupParameterValue is first called, so a restore
     * before any backup yields '\0'.
     */
    private char m_cBackupValue;

    public HCharParameter() {
        m_eBaseType = HEnumTypes.HParameterType.CHARP;
        setInstanceName("char");
    }

    /**
     * Narrows the parent's derive result to this type. The cast throws ClassCastException if that
     * result is not an HCharParameter.
     */
    public HCharParameter derive() {
        return (HCharParameter) super.derive();
    }

    public void backupParameterValue() {
        m_cBackupValue = value;
    }

    /**
     * Always initialises to zero, not to the current value. For the instance name c this emits
     * "\tc = (char)0;\n".
     */
    public void writeInitCpp(StringBuilder sb) {
        sb.append("	");
        sb.append(getInstanceName());
        sb.append(" = (char)0;\n");        
    }
    
    public void restoreParameterValue() {
        value = m_cBackupValue;
    }

    public static int CHAR_MIN = 0x00;
    public static int CHAR_MAX = 0xff;

    /**
     * "A" (code 65) is stored. "", "AB" and "€" (code 0x20AC, above 0xff) all return false and
     * leave value unchanged.
     */
    public boolean setValueFromParsableText(String szValue) {

        if (szValue == null)
            return false;

        try {
            if (szValue.length() != 1) {
                return false;
            }
            int nValue = szValue.charAt(0);

            if (nValue < CHAR_MIN || nValue > CHAR_MAX)
                return false;

            return setValue((char) nValue);
        } catch (NumberFormatException pException) {
            return false;
        }
    }

    /**
     * The one-character result parses back through setValueFromParsableText whenever its code is
     * 0xff or less.
     */
    public String getValueAsParsableText() {
        return getValue() + "";
    }

    /**
     * Both ints concatenate in decimal, giving "0", then RANGE_SEPERATOR, then "255".
     */
    public String getAllowedRange() {
        return CHAR_MIN + RANGE_SEPERATOR + CHAR_MAX;
    }

    public boolean setValue(char value) {
        this.value = value;
        return true;
    }


    public char getValue() {
        return value;
    }

    /**
     * Get the value as a string
     * @param valueOnly - 1 returns the value only, 2 returns name and value,
     *      any other value considers the selected display mode (e.g. name & value)
     */
    public String getValue( int valueOnly)
            {

        String format = "";
        // The prefix is added when valueOnly is 2, or when valueOnly is anything but 1 and the
        // display mode is NAME_VALUE. So valueOnly 0 under NAME_VALUE gives "c = x".
        if( ( ( valueOnly != 1  && // 1 --> value ONLY
              super.getDisplayMode().equals ( HEnumTypes.HDisplayMode.NAME_VALUE ) ) ) || // 2 --> name AND value
              valueOnly == 2 )
          format = getInstanceName() + " = ";
        
        return format + value;
    }

    /**
     * Write out the current value into the parameters trace
     */
    public void putInitialValue( StringBuilder paramsTrace ) {
        // For value x and instance name c, this appends "x (c)\n".
        paramsTrace.append( value );
        paramsTrace.append( " (" );
        paramsTrace.append( getInstanceName() );
        paramsTrace.append( ")\n" );
    }

    /**
     * Creates the function that writes a value into a string buffer
     * into the main trace
     */
    public void buildAnimationTraceMethod( StringBuilder mainTrace ) {
        mainTrace.append( "void " );
        mainTrace.append( "PutValue( char* buff, " );
        mainTrace.append( getTypeName() );
        // The generated function writes val over the terminator of buff, then adds a space and a
        // new terminator. buff therefore needs room for two more bytes than its current length.
        mainTrace.append( " val )\n" + "{\n" + "	size_t l = strlen(buff);\n" + "	buff[l]=val;\n" + "	buff[l+1]=' ';\n" + "	buff[l+2]='\\0';\n" );
        mainTrace.append( "}\n\n" );
    }

    public void writeReadInitialValue( StringBuilder mainTrace,
            String structure) {

        // The generated code reads the next line (at most 79 characters) and stores its first
        // character in the struct member. When no line is left, it only prints a message and
        // leaves the member as it was.
        mainTrace.append( "  if (fgets(buffer,80,FP)!=NULL){\n    sscanf(buffer,\"%c\",&" );
        mainTrace.append( super.getInstanceStructName(structure));
        mainTrace.append( ");}\n  else printf(\"Couldn't read " );
        mainTrace.append( getInstanceName() );
        mainTrace.append( "\\n\");\n" );
    }


    public boolean initArray( StringBuilder entityTrace, boolean typeDeclared ) {

        // The Char declaration is emitted only when the caller says the type is not yet declared.
        // The method returns true in both cases.
        if( ! typeDeclared ) {
          entityTrace.append( "  Char __" );
          entityTrace.append( getTypeName() );
          entityTrace.append( "(0);" );
        }
        return( true );
    }
}
