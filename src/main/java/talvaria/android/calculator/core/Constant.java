/*
 * Holds one constant read from the attributes of the XML element the parser is on: a symbol, a
 * formula text, a description and a numeric value.
 */
package talvaria.android.calculator.core;

import android.content.res.XmlResourceParser;

public final class Constant {
	
	private double value;
	private String  symbol;
	private String  formulaValue;
	
	private String description;

	public final double getValue(){
		return this.value;
	}
	
	public final String getSymbol(){
		return this.symbol;
	}
	
	public final String getFormulaValue(){
		return this.formulaValue;
	}
	
	public final String getDescription(){
		return this.description;
	}
		
	public Constant(final XmlResourceParser parser){		
		symbol = parser.getAttributeValue(null, "symbol");
		formulaValue = parser.getAttributeValue(null, "fvalue");		
		
		description = parser.getAttributeValue(null, "description");
		// rvalue must be present and numeric. A missing attribute or bad text makes
		// Double.parseDouble throw, and nothing here catches it.
		value = Double.parseDouble(
				parser.getAttributeValue(null, "rvalue"));		
	}	
	
}
