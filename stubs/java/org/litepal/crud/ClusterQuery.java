// Stand-in for LitePal's query chain: order, limit, then find(Class).
package org.litepal.crud;

import java.util.List;

/**
 * Keeps the order and limit for DataSupport.query.
 */
public class ClusterQuery {
    String orderBy;
    String limit;

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, this);
    }
}
