/*
 * One unit of measure read from the current XML element, where a reading in this unit equals scale
 * times a group-wide base quantity plus offset. convert maps between two units by undoing the
 * source's offset and scale and then applying the target's. Offsets touch only the real part,
 * while scaling acts on both parts.
 */
package talvaria.android.calculator.core;

import android.content.res.XmlResourceParser;

public final class Unit {
	
	private final String symbol;
	private final String name;	
	private final String fullName;

	private final double scale;
	private final double offset;
	
	public final String getFullName(){
		return this.fullName;
	}
	
	public final String getName(){
		return this.name;
	}
	
	public final String getSymbol(){
		return this.symbol;
	}
	
	public static final Complex convert(Unit from, Unit to, Complex value){
		
		
		// With a source of scale 1 and offset 0 and a target of scale 1.8 and offset 32, 100
		// becomes (100 - 0) * 1.8 / 1 + 32 = 212.
		return Complex.addReal(Complex.divideReal(Complex.scale(to.scale, Complex.addReal(value, -from.offset)), from.scale), to.offset); 
		
	}
	
	public Unit(UnitGroup group, XmlResourceParser parser){
		
		symbol = parser.getAttributeValue(null, "symbol");
		name = parser.getAttributeValue(null, "name");
		// The group key is prefixed directly to the name, with no separator.
		fullName = group.getKey() + parser.getAttributeValue(null, "name");
		
		String token = parser.getAttributeValue(null, "conv-a");
		
		// If conv-a is absent or empty, the scale is the reciprocal of conv-ai, so conv-ai 4 gives
		// 0.25. If neither attribute is present, parseDouble throws.
		if ((token == null) || token.equals("")){						
			scale = 1 / Double.parseDouble(parser.getAttributeValue(null, "conv-ai"));			
		}else{			
			scale = Double.parseDouble(token);			
		}
		
		token = parser.getAttributeValue(null, "conv-b");
		
		// A missing or empty conv-b means no offset.
		if ((token == null) || token.equals("")){			
			offset = 0.0;
		}else{			
			offset = Double.parseDouble(token);			
		}		
		
	}

}
