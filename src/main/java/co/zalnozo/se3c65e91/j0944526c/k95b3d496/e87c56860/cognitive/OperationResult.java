/*
 * Gives the row shape for the results of ad-hoc queries. The place_id and value columns that each
 * operation's map-reduce SQL must select are mapped onto these fields, and the nested access type
 * runs such queries and returns one object per row.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.dortatix.sdk.core.db.DatabaseHelper;
import co.dortatix.sdk.core.db.DaoSchema;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;

public class OperationResult {
    @DaoSchema.Column(name = "place_id")
    private String placeId;
    /**
     * Held as a Number; callers read it through doubleValue, so integer and fractional query
     * results are handled alike.
     */
    @DaoSchema.Column(name = "value")
    private Number value;

    public String getPlaceId() {
        return placeId;
    }

    public Number getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "OperationResult{" +
                "placeId='" + placeId + '\'' +
                ", value=" + value +
                '}';
    }

    public static class OperationResultAccess extends DatabaseHelper.ResultAccess<OperationResult> {

        public OperationResultAccess(OpenHelper openHelper, DaoSchema.RowTemplate template) {
            super(openHelper, template);
        }
    }
}
