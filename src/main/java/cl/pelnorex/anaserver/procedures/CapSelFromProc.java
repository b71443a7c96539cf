/*
 * Reads AccCap rows through anaserver$cap_sel_from, passing max as the fifth input. The form of
 * the call depends on the prefix of getUrl's value. Oracle and PostgreSQL get a sixth out
 * parameter that holds a cursor, and any other database gets five parameters and returns its rows
 * as ordinary result sets. readCaps turns one result set into a list of AccCap objects.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public final class CapSelFromProc extends ProcedureBase {

  /**
   * accCaps stays null when no result set was read, and is an empty list when a set was read but
   * had no rows.
   */
  public static CapSelFromResult selectCapFrom(Connection connection,
                                               String usuarioIn,
                                               Integer codigoEcuIn,
                                               String terminalIn,
                                               String codigo,
                                               Integer max) throws SQLException {

    CapSelFromResult result = new CapSelFromResult();

    String url = getUrl(connection);
    if (url.startsWith("jdbc:oracle:")) {
      CallableStatement cstmt = prepareCall(connection, "{call anaserver$cap_sel_from(?,?,?,?,?,?)}");
      try {
        cstmt.setString(1, usuarioIn);
        cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
        cstmt.setString(3, terminalIn);
        cstmt.setString(4, codigo);
        cstmt.setObject(5, max, Types.INTEGER);
        // Registering OracleTypes.CURSOR makes getObject(6) return the cursor as a ResultSet,
        // which is why the cast below works.
        cstmt.registerOutParameter(6, oracle.jdbc.OracleTypes.CURSOR);
        cstmt.execute();

        result.setAccCaps(readCaps((ResultSet) cstmt.getObject(6)));

      } finally {
        cstmt.close();
      }

    } else if (url.startsWith("jdbc:postgresql:")) {
      CallableStatement cstmt = prepareCall(connection, "{call anaserver$cap_sel_from(?,?,?,?,?,?)}");
      try {
        cstmt.setString(1, usuarioIn);
        cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
        cstmt.setString(3, terminalIn);
        cstmt.setString(4, codigo);
        cstmt.setObject(5, max, Types.INTEGER);
        // The PostgreSQL driver returns a refcursor out parameter registered as Types.OTHER as a
        // ResultSet from getObject.
        cstmt.registerOutParameter(6, Types.OTHER);
        cstmt.execute();

        result.setAccCaps(readCaps((ResultSet) cstmt.getObject(6)));

      } finally {
        cstmt.close();
      }

    } else {
      CallableStatement cstmt = prepareCall(connection, "{call anaserver$cap_sel_from(?,?,?,?,?)}");
      try {
        cstmt.setString(1, usuarioIn);
        cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
        cstmt.setString(3, terminalIn);
        cstmt.setString(4, codigo);
        cstmt.setObject(5, max, Types.INTEGER);

        boolean isResultSet = cstmt.execute();
        int updateCount = 0;

        // The loop ends only after getMoreResults returns false and getUpdateCount has returned
        // -1. updateCount starts at 0, so a first result that is not a result set still enters the
        // loop and reads the count.
        while (isResultSet || updateCount != -1) {
          if (!isResultSet) {
            updateCount = cstmt.getUpdateCount();
          } else {
            // Only the first result set is mapped. For example, if two sets come back, the first
            // fills accCaps and the second is passed to closeResultSet unread.
            if (result.getAccCaps() == null) {
              result.setAccCaps(readCaps(cstmt.getResultSet()));
            } else {
              closeResultSet(cstmt.getResultSet());
            }
          }
          isResultSet = cstmt.getMoreResults();
        }

      } finally {
        cstmt.close();
      }
    }

    return result;
  }

  private static List<AccCap> readCaps(ResultSet rs) throws SQLException {
    if (rs == null) return null;
    try {
      // Each column is looked up by name once, so the column order in the result set does not
      // matter.
      int indexCODIGO = rs.findColumn("CODIGO");
      int indexNOMBRE = rs.findColumn("NOMBRE");
      int indexTIPO = rs.findColumn("TIPO");
      int indexVALOR = rs.findColumn("VALOR");
      List<AccCap> list = new ArrayList<>();
      AccCap item;

      while (rs.next()) {
        item = new AccCap();
        item.setCodigo(rs.getString(indexCODIGO));
        item.setNombre(rs.getString(indexNOMBRE));
        // TIPO is read with getObject and passed through toInteger, not read with getInt, which
        // would give 0 for SQL NULL.
        item.setTipo(toInteger(rs.getObject(indexTIPO)));
        item.setValor(rs.getString(indexVALOR));

        list.add(item);
      }
      return list;
    } finally {
      // rs is closed even when findColumn or next throws.
      rs.close();
    }
  }

}
