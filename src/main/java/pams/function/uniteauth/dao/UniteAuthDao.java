/*
 * Lookups on device records by serial number: a match count and the stored person id.
 */
package pams.function.uniteauth.dao;

public interface UniteAuthDao {
    int countBySn(String sn);

    String getPersonIdBySn(String sn);
}
