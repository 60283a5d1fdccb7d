package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.dortatix.sdk.core.db.DaoSchema;

/**
 * A scoring operation: SQL giving each place a value, and SQL giving the divisor that normalises
 * the values (none for 1).
 */
@DaoSchema.Table(name = "operation")
public class Operation {

    @DaoSchema.Column(name = "name", primaryKey = true, notNull = true, id = true)
    private String name;
    @DaoSchema.Column(name = "map_reduce_sql")
    private String mapReduceSql;
    @DaoSchema.Column(name = "divisor_sql")
    private String divisorSql;

    public Operation() {
    }

    public Operation(String name, String mapReduceSql, String divisorSql) {
        this.name = name;
        this.mapReduceSql = mapReduceSql;
        this.divisorSql = divisorSql;
    }

    public String getName() {
        return name;
    }

    public String getMapReduceSql() {
        return mapReduceSql;
    }

    public String getDivisorSql() {
        return divisorSql;
    }
}
