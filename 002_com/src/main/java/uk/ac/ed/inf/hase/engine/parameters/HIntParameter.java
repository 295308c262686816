package uk.ac.ed.inf.hase.engine.parameters;

import uk.ac.ed.inf.hase.engine.HEnumTypes;

public class HIntParameter extends HParameter {
	protected int m_nValue;
	protected int m_nBackupValue;

	/**
	 * Public and not final, so these bounds can be changed at runtime; they drive both setValue
	 * and getAllowedRange.
	 */
	static public int INT_MIN = Integer.MIN_VALUE;
	static public int INT_MAX = Integer.MAX_VALUE;

	public HIntParameter() {
		super();

		this.m_eBaseType = HEnumTypes.HParameterType.BLANK;
		this.setInstanceName("int");
	}

	@Override
	public HIntParameter derive() {
		return (HIntParameter) super.derive();
	}

	//********************************************
	//	New member functions
	//********************************************

	@Override
    public void backupParameterValue() {
		// There is a single backup slot, so a second backup overwrites the first.
		this.m_nBackupValue = this.m_nValue;
	}

	@Override
    public void restoreParameterValue() {
		this.m_nValue = this.m_nBackupValue;
	}

	@Override
    public void writeInitCpp(StringBuilder sb) {
		// Always emits a zero initialiser such as "\tint = 0;\n", whatever the current value.
		sb.append("\t");
		sb.append(this.getInstanceName());
		sb.append(" = 0;\n");
	}

	public boolean setValue(int nValue) {
		// With the initial bounds every int passes; rejection only happens if INT_MIN or INT_MAX
		// have been narrowed.
		if (nValue < INT_MIN || nValue > INT_MAX) {
			return false;
		}
		this.m_nValue = nValue;
		return true;
	}

	public int getValue() {
		return this.m_nValue;
	}

	@Override
    public String getAllowedRange() {
    	return INT_MIN + HParameter.RANGE_SEPERATOR + INT_MAX;
    }

	@Override
    public boolean setValueFromParsableText(String szValue) {
    	try {
    		// Any format other than HEX or HEX_PAD reaches default. A "0x" or "0X" prefix there
    		// switches the parameter to HEX, so later output is written as hex too. Hex is read as
    		// the 32 bits that getValueAsParsableText prints, so "0xFFFFFFFB" is -5. In HEX or
    		// HEX_PAD a leading minus sign is read as signed hex, so "-5" is -5 too.
    		switch (m_eFormat) {
			default:
				// indexOf finds the prefix anywhere, but substring(2) always drops the first two
				// characters. Because m_eFormat is set before parsing, input like "0xZZ" returns
				// false yet leaves the format as HEX.
				if (szValue.indexOf("0x") > -1) {
					m_eFormat = Format.HEX;
					szValue = szValue.substring(2);
					return this.setValue(Integer.parseUnsignedInt(szValue, 16));
				} else if (szValue.indexOf("0X") > -1) {
					m_eFormat = Format.HEX;
					szValue = szValue.substring(2);
					return this.setValue(Integer.parseUnsignedInt(szValue, 16));
				} else {
					return this.setValue(Integer.parseInt(szValue));
				}
			case HEX:
			case HEX_PAD:
				if (szValue.indexOf("0x") > -1) {
					szValue = szValue.substring(2);
				}
				if (szValue.indexOf("0X") > -1) {
					szValue = szValue.substring(2);
				}
				// parseUnsignedInt accepts at most 8 hex digits, so "0x1FFFFFFFF" throws and the
				// method returns false.
				return this.setValue(szValue.startsWith("-") ? Integer.parseInt(szValue, 16) : Integer.parseUnsignedInt(szValue, 16));
			}
		} catch (NumberFormatException pException) {
			return false;
		}
	}

    @Override
    public String getValueAsParsableText() {
    	switch (m_eFormat) {
		case HEX:
			// toHexString gives the two's-complement bits, so -5 prints as "0xFFFFFFFB".
			return "0x" + Integer.toHexString(this.getValue()).toUpperCase();
		case HEX_PAD: {
			String szReturnValue = Integer.toHexString(this.getValue()).toUpperCase();

			// Left-pads to 8 digits, so 255 becomes "0x000000FF".
			while (szReturnValue.length() < 8) {
				szReturnValue = "0" + szReturnValue;
			}

			return "0x" + szReturnValue;
		}
		default:
			return this.getValue() + "";
        }
    }
    
	@Override
    public String getValue(int valueOnly) {
		String format = "";
		
		// Hex display has no prefix and is lower case, so 255 shows as "ff".
		String value = ( super.getHexadecimal() != 0 ) ? Integer.toHexString(m_nValue) : Integer.toString(m_nValue);
		// valueOnly 2 forces the name prefix, and 1 suppresses it only for NAME_VALUE. With
		// NAME_EXP, name "n" and value 10, the result is "n = 2^10" even when valueOnly is 1.
		if ((valueOnly != 1 && super.getDisplayMode().equals(HEnumTypes.HDisplayMode.NAME_VALUE)) || valueOnly == 2) {
			format = getInstanceName() + " = ";
		} else if (super.getDisplayMode().equals(HEnumTypes.HDisplayMode.EXP)) {
			format = "2^";
		} else if (super.getDisplayMode().equals(HEnumTypes.HDisplayMode.NAME_EXP)) {
			format = getInstanceName() + " = " + "2^";
		}
		
		format += value;
			
		return format;
	}
	
	@Override
    public void putInitialValue( StringBuilder paramsTrace ) {
		// Produces lines such as "10 (n)\n".
		paramsTrace.append( ( this.getHexadecimal() != 0 ) ? Integer.toHexString(m_nValue) : Integer.toString(m_nValue) );
		paramsTrace.append( " (" );
		paramsTrace.append( this.getInstanceName() );
		paramsTrace.append( ")\n" );
	}

	@Override
    public void buildAnimationTraceMethod( StringBuilder mainTrace ) {
		mainTrace.append("void PutValue( char* buff, ");
		mainTrace.append(this.getTypeName());
		// The emitted C helper formats with %d and a trailing space into a 15-character buffer,
		// then appends it to buff.
		mainTrace.append(" val )\n{\n  char tmp[15];\n  sprintf( tmp, \"%d \", val );\n  strcat( buff, tmp );\n}\n\n");
	}

	public void writeGetFromType(StringBuilder headerTrace, String instance) {
		// Passes "*" as the destination text of the assignment.
		writeGetFromType(headerTrace, instance, "*");
	}

	@Override
    public void writeGetFromType(StringBuilder sbHeaderTrace, String szTypeVar, String szDestVar) {
		String szTypeName = getTypeName();
		sbHeaderTrace.append("  ").append(szDestVar).append(" = (").append(szTypeName).append(")((Int*)").append(szTypeVar).append(")->intValue();\n");
	}

	@Override
	public void writeReadInitialValue( StringBuilder mainTrace, String structure )
	{
		// The emitted code reads from identifiers named buffer and FP, so the surrounding
		// generated code must declare them.
		mainTrace.append("  if (fgets(buffer,80,FP)!=NULL){\n    sscanf(buffer,\"%d\",&");
		mainTrace.append( super.getInstanceStructName( structure ) );
		mainTrace.append(");}\n  else printf(\"Couldn't read ");
		mainTrace.append( this.getInstanceName() );
		mainTrace.append("\\n\");\n");
	}

	@Override
    public boolean initArray( StringBuilder entityTrace,
			                  boolean typeDeclared )
	{
		// Declares the Int object only once per type; the method returns true in both cases.
		if ( ! typeDeclared )
		{
			entityTrace.append("  Int __");
			entityTrace.append( this.getTypeName() );
			entityTrace.append("(0);");
		}
		return true;
	}
}
