/*
 * Gives a long-named parameter that reuses HUIntParameter's value storage but emits long-flavoured
 * C code: a 0L initialiser, %ld and %lld formats, and Long* casts. HEX_PAD pads to 16 digits. The
 * accepted range is still the int bounds set by LONG_MIN and LONG_MAX.
 */
package uk.ac.ed.inf.hase.engine.parameters;

import uk.ac.ed.inf.hase.engine.HEnumTypes;

public class HLongParameter extends HUIntParameter {
	/**
	 * These are the int bounds, so setValue rejects 2147483648L even though the field is a long.
	 */
	static public long LONG_MIN = Integer.MIN_VALUE;
	static public long LONG_MAX = Integer.MAX_VALUE;
	
	public HLongParameter() {
		super();

		// Sets the base type to LONGP; buildAnimationTraceMethod checks this value before emitting
		// anything.
		this.m_eBaseType = HEnumTypes.HParameterType.LONGP;
		this.setInstanceName("long");
	}

	@Override
	public HLongParameter derive() {
		return (HLongParameter) super.derive();
	}
	
	//********************************************
	//	New member functions
	//********************************************


	@Override
    public void writeInitCpp( StringBuilder sb ) {
		sb.append("\t");
		sb.append(this.getInstanceName());
		sb.append(" = 0L;\n");
	}

	@Override
	public void buildAnimationTraceMethod( StringBuilder mainTrace )
	{
		// If a subclass replaces m_eBaseType, this method emits nothing.
		if( this.m_eBaseType.equals( HEnumTypes.HParameterType.LONGP ))
		{
			mainTrace.append("void PutValue( char* buff, ");
			mainTrace.append(this.getTypeName());
			mainTrace.append(" val )\n{\n  char tmp[15];\n  sprintf( tmp, \"%ld \", val );\n  strcat( buff, tmp );\n}\n\n");
		}
	}

    @Override
    public String getValueAsParsableText() {
    	switch (m_eFormat) {
		case HEX:
			// A negative value is shown as 64 bits, so -5 prints as "0xFFFFFFFFFFFFFFFB".
			return "0x" + Long.toHexString(this.getValue()).toUpperCase();
		case HEX_PAD: {
			String szReturnValue = Long.toHexString(this.getValue()).toUpperCase();
			
			// Pads to 16 digits, so 255 becomes "0x00000000000000FF".
			while (szReturnValue.length() < 16) {
				szReturnValue = "0" + szReturnValue;
			}
			
			return "0x" + szReturnValue;
		}
		default:
			return this.getValue() + "";
        }
    }

    @Override
    public String getAllowedRange() {
    	return LONG_MIN + HParameter.RANGE_SEPERATOR + LONG_MAX;
    }

	@Override
    public boolean setValue(long lValue) {
    	// Like the int bounds, these statics are public and not final.
    	if (lValue < LONG_MIN || lValue > LONG_MAX) {
    		return false;
    	}
    	m_lValue = lValue;
    	return true;
    }

	@Override
    public void writeGetFromType(StringBuilder sbHeaderTrace, String szTypeVar, String szDestVar) {
		String szTypeName = getTypeName();
		sbHeaderTrace.append("  ").append(szDestVar).append(" = (").append(szTypeName).append(")((Long*)").append(szTypeVar).append(")->intValue();\n");
	}

	@Override
	public void writeReadInitialValue( StringBuilder mainTrace, String structure){
		// Reads the value with %lld into the instance's struct member.
		mainTrace.append( "  if (fgets(buffer,80,FP)!=NULL){\n    sscanf(buffer,\"%lld\","
				         +"&"+super.getInstanceStructName(structure)+");}\n" );
		mainTrace.append( "  else printf(\"Couldn't read " + super.getInstanceName() + "\\n\");\n" );
	}

	@Override
	public boolean initArray( StringBuilder entityTrace, boolean typeDeclared ){
		if( !typeDeclared ){
			// Declares the Long object only when the type is not yet declared; the method always
			// returns true.
			entityTrace.append("  Long __" +super.getTypeName()+ "(0);");			
		}
		return true;
	}

}
