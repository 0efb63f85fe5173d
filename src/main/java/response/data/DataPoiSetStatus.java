/*
 * Adds no fields; only the inherited status and errmsg are carried.
 */
package response.data;

public class DataPoiSetStatus extends DataBaseResponse {

}
