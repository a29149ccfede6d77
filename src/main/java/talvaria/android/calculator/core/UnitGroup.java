/*
 * Builds the list of unit groups from an XML pull parser in one pass. parseGroups scans to the end
 * of the document. On each group start tag, the private constructor reads key and name, then
 * parseUnits consumes events up to that group's end tag and creates a Unit for each unit start
 * tag. Each Unit receives its group so it can prefix its full name with the key, and the parser
 * cursor is shared throughout.
 */
package talvaria.android.calculator.core;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class UnitGroup {
	
	private final String key;
	private final String name;	
	/**
	 * Unit objects in document order. getUnits returns this same list, not a copy.
	 */
	private final List units = new ArrayList<>();
	
	public final String getKey() {
		return this.key;
	}
	
	public final String getName(){
		return this.name;
	}
	
    public final List getUnits(){
        return this.units;
    }

	private UnitGroup(final XmlResourceParser parser) throws IOException, XmlPullParserException {
		
		this.key = parser.getAttributeValue(null, "key");
		this.name = parser.getAttributeValue(null, "name");
		// key must be assigned before this call, because each Unit built during parsing reads
		// getKey from this partly built group.
		parseUnits(parser);		
	}
	
    private void parseUnits(final XmlResourceParser parser) throws IOException, XmlPullParserException {
        
    	boolean parsingGroup = true;
    	
    	while (parsingGroup) {
    		
    		switch (parser.getEventType()) {
            	case XmlResourceParser.START_TAG:
            		if (parser.getName().equalsIgnoreCase("unit"))
    	        		units.add(new Unit(this, parser));
            		break;
    	        case XmlResourceParser.END_TAG:
    	        	if (parser.getName().equalsIgnoreCase("group")){
    	        		parsingGroup = false;
    	        	}
            		break;
	        }
            
	        // The loop exits without calling next, which leaves the parser on the group END_TAG
	        // for parseGroups to step over.
	        if (parsingGroup) {
	        	parser.next();
	        }
            
        }
    }
	  
	public static final List parseGroups(XmlResourceParser parser){

        final List values = new ArrayList<>();
        
        try{
    	   
        	boolean parsingDocument = true; 
        	// Advances once before the loop, so the first event examined is the one after the
        	// parser's starting position.
        	parser.next();
        	    	    	
            while (parsingDocument) {
            	
            	final int eventType = parser.getEventType();
            	
            	switch (eventType) { 
    	           
            		case XmlResourceParser.START_TAG:
    	            	
    	            	if (parser.getName().equalsIgnoreCase("group")){
    	        	        values.add(new UnitGroup(parser));
    	            	}
    	                break;
            	
    	            case XmlResourceParser.END_DOCUMENT:
    	            	parsingDocument = false;
    	            	break;
            	
            	}
    	        
            	if (parsingDocument) {
            		parser.next();
            	}
            }
    	        
        }catch (XmlPullParserException e) {
        
        }catch (IOException e) {
        
        }
        
        // After an XmlPullParserException or IOException the loop ends early and the groups
        // completed so far are returned, but the group in progress is dropped.
        return values;
	    
	}

	
}
