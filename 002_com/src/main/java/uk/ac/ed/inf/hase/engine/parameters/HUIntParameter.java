/*
 * Holds an unsigned 32-bit value in a long and checks it against 0..0xFFFFFFFF on every set.
 * Parsing and printing switch between decimal and hex through the inherited format, and the
 * printed text parses back to the same value. A single backup slot holds the value that
 * VarableViewer saves and resets. The remaining methods append C fragments that print the value
 * with %u, read it with sscanf, initialise it to 0 and build it from an Int object.
 */
package uk.ac.ed.inf.hase.engine.parameters;

import uk.ac.ed.inf.hase.engine.HEnumTypes;

/**
 * Holds one unsigned 32-bit value, kept in a long, and a single backup slot.
 */
public class HUIntParameter extends HParameter {
	/**
	 * Always within UINT_MIN..UINT_MAX, because setValue refuses anything else.
	 */
	protected long m_lValue;
	/**
	 * One slot only: a second backup overwrites the first.
	 */
	protected long m_lBackupValue;

	/**
	 * Used by setValue and getAllowedRange; they are not final, so a change to them moves the
	 * limits of every instance.
	 */
	static public long UINT_MIN = 0L;
	static public long UINT_MAX = 0xFFFFFFFFL;

	public HUIntParameter() {
		super();

		this.m_eBaseType = HEnumTypes.HParameterType.BLANK;
		// This name becomes the type name that parameters derived from this object report.
		this.setInstanceName("unsigned");
	}

	@Override
	public HUIntParameter derive() {
		// Narrows the ITD return type so callers need no cast.
		return (HUIntParameter) super.derive();
	}

	@Override
	public void backupParameterValue() {
		this.m_lBackupValue = this.m_lValue;
	}

	@Override
	public void restoreParameterValue() {
		this.m_lValue = this.m_lBackupValue;
	}

	@Override
	public void writeInitCpp(StringBuilder sb) {
		// Always writes 0, whatever the current value is.
		sb.append("\t").append(this.getInstanceName()).append(" = 0;\n");
	}

	public boolean setValue(long lValue) {
		// Both -1 and 4294967296 (0x100000000) are refused, and on refusal the stored value stays
		// as it was.
		if (lValue < UINT_MIN || lValue > UINT_MAX) {
			return false;
		}
		this.m_lValue = lValue;
		return true;
	}

	public long getValue() {
		return this.m_lValue;
	}

	@Override
	public String getAllowedRange() {
		return UINT_MIN + HParameter.RANGE_SEPERATOR + UINT_MAX;
	}

	/**
	 * A "0x" or "0X" prefix reads hex and switches a decimal parameter to HEX. Hex is read as the
	 * 64 bits that HLongParameter prints for a negative value, and a leading minus sign as signed
	 * hex, which only HLongParameter's range accepts.
	 */
	@Override
	public boolean setValueFromParsableText(String szValue) {
		try {
			// The format switches before parsing, so text such as "0xZZ" still turns a DEC
			// parameter to HEX even though the parse then fails. A null argument throws a
			// NullPointerException, which is not caught here.
			if (szValue.startsWith("0x") || szValue.startsWith("0X")) {
				if (m_eFormat == Format.DEC)
					m_eFormat = Format.HEX;
				szValue = szValue.substring(2);
			}
			// Once the format is hex, text without a prefix is read as hex too. "10" then means
			// 16, and "0xff" gives 255 through parseUnsignedLong.
			return this.setValue(getHexadecimal() == 0 ? Long.parseLong(szValue) : szValue.startsWith("-") ? Long.parseLong(szValue, 16) : Long.parseUnsignedLong(szValue, 16));
		} catch (NumberFormatException pException) {
			return false;
		}
	}

	@Override
	public String getValueAsParsableText() {
		// Upper case, with no prefix.
		String szHex = Long.toHexString(this.getValue()).toUpperCase();
		switch (m_eFormat) {
		case HEX:
			return "0x" + szHex;
		case HEX_PAD:
			// The text is padded to 8 digits: 255 gives "FF", substring(2) leaves six zeros, and
			// the result is "0x000000FF". Eight or more digits get no padding.
			return "0x" + "00000000".substring(Math.min(8, szHex.length())) + szHex;
		default:
			return this.getValue() + "";
		}
	}

	@Override
	public String getValue(int valueOnly) {
		String format = "";
		// Lower case and with no "0x", unlike the parsable text: 65535 shows as "ffff".
		String value = (getHexadecimal() != 0) ? Long.toHexString(m_lValue) : Long.toString(m_lValue);
		// 2 always prefixes the name. 1 suppresses only the NAME_VALUE prefix, so the EXP modes
		// still add "2^". With 0 and NAME_EXP the result is "mask = 2^" followed by the value, and
		// any other mode gives the bare value.
		if ((valueOnly != 1 && getDisplayMode().equals(HEnumTypes.HDisplayMode.NAME_VALUE)) || valueOnly == 2) {
			format = getInstanceName() + " = ";
		} else if (getDisplayMode().equals(HEnumTypes.HDisplayMode.EXP)) {
			format = "2^";
		} else if (getDisplayMode().equals(HEnumTypes.HDisplayMode.NAME_EXP)) {
			format = getInstanceName() + " = " + "2^";
		}
		return format + value;
	}

	@Override
	public void putInitialValue(StringBuilder paramsTrace) {
		// For example "ffff (mask)" followed by a newline.
		paramsTrace.append((getHexadecimal() != 0) ? Long.toHexString(m_lValue) : Long.toString(m_lValue));
		paramsTrace.append(" (").append(this.getInstanceName()).append(")\n");
	}

	@Override
	public void buildAnimationTraceMethod(StringBuilder mainTrace) {
		mainTrace.append("void PutValue( char* buff, ").append(this.getTypeName());
		// The C helper appends the value and a trailing space to buff.
		mainTrace.append(" val )\n{\n  char tmp[15];\n  sprintf( tmp, \"%u \", val );\n  strcat( buff, tmp );\n}\n\n");
	}

	@Override
	public void writeGetFromType(StringBuilder sbHeaderTrace, String szTypeVar, String szDestVar) {
		// Casts the Int object's intValue to this parameter's type name and assigns it to
		// szDestVar.
		sbHeaderTrace.append("  ").append(szDestVar).append(" = (").append(getTypeName()).append(")((Int*)").append(szTypeVar).append(")->intValue();\n");
	}

	@Override
	public void writeReadInitialValue(StringBuilder mainTrace, String structure) {
		// Reads one line of up to 80 characters from FP and scans it with %u into the qualified
		// name; with structure "s" the target is &s.mask.
		mainTrace.append("  if (fgets(buffer,80,FP)!=NULL){\n    sscanf(buffer,\"%u\",&");
		mainTrace.append(getInstanceStructName(structure));
		mainTrace.append(");}\n  else printf(\"Couldn't read ").append(this.getInstanceName()).append("\\n\");\n");
	}

	@Override
	public boolean initArray(StringBuilder entityTrace, boolean typeDeclared) {
		// Declares the Int temporary only when the caller says the type is not yet declared, and
		// always returns true.
		if (!typeDeclared) {
			entityTrace.append("  Int __").append(this.getTypeName()).append("(0);");
		}
		return true;
	}
}
