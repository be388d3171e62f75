/*
 * Turns a distance unit name into a LinearUnit by resolving it through DistanceUnitsEnum and
 * mapping feet, yards, miles, meters and kilometres to their MapInfo units.
 */
package com.g1.component.spatial;

import com.g1.cdq.util.DistanceUnitsEnum;
import com.mapinfo.midev.unit.LinearUnit;

public class SpatialSourceConstants {
   
    public static LinearUnit getDistanceUnit(String value) {
        
        LinearUnit unit = null;
        
        // A name the enum does not recognise, or a constant with no case below, leaves the result
        // null, so callers must handle a null unit.
        DistanceUnitsEnum distanceUnitsEnum = DistanceUnitsEnum.getUnitOrNull(value);
        if (distanceUnitsEnum != null) {
            switch(distanceUnitsEnum) {
                
                case FEET:
                    unit = LinearUnit.FOOT;
                    break;
                    
                case YARDS:
                    unit = LinearUnit.YARD;
                    break;
                    
                case MILES:
                    unit = LinearUnit.MILE;
                    break;
                    
                case METERS:
                    unit = LinearUnit.METER;
                    break;
                    
                case KM:
                    unit = LinearUnit.KILOMETER;
                    break;
                    
                default:
                    break;
                    
            }
        }

        return unit;
    }
    
}
