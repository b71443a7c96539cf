/*
 * Reads AccCap rows through anaserver$cap_sel_key for the given user, code, terminal and codigo,
 * and returns them in a CapSelKeyResult. The call form is chosen from the prefix of getUrl's
 * value, and readCaps maps the returned result set column by column.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Same dispatch as the cap_sel_from call, without the max argument. The cursor is parameter 5 on
 * Oracle and PostgreSQL, and there are four parameters otherwise.
 */
public final class CapSelKeyProc extends ProcedureBase {

  /**
   * Callers get a null accCaps when no result set was read, and an empty list when the set had no
   * rows.
   */
  public static CapSelKeyResult selectCapKey(Connection connection,
                                             String usuarioIn,
                                             Integer codigoEcuIn,
                                             String terminalIn,
                                             String codigo) throws SQLException {

    CapSelKeyResult result = new CapSelKeyResult();

    String url = getUrl(connection);
    if (url.startsWith("jdbc:oracle:")) {
      CallableStatement cstmt = prepareCall(connection, "{call anaserver$cap_sel_key(?,?,?,?,?)}");
      try {
        cstmt.setString(1, usuarioIn);
        cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
        cstmt.setString(3, terminalIn);
        cstmt.setString(4, codigo);
        // Registering the cursor type lets getObject(5) be cast to ResultSet.
        cstmt.registerOutParameter(5, oracle.jdbc.OracleTypes.CURSOR);
        cstmt.execute();

        result.setAccCaps(readCaps((ResultSet) cstmt.getObject(5)));

      } finally {
        cstmt.close();
      }

    } else if (url.startsWith("jdbc:postgresql:")) {
      CallableStatement cstmt = prepareCall(connection, "{call anaserver$cap_sel_key(?,?,?,?,?)}");
      try {
        cstmt.setString(1, usuarioIn);
        cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
        cstmt.setString(3, terminalIn);
        cstmt.setString(4, codigo);
        // For PostgreSQL the refcursor out parameter is registered as Types.OTHER and is read back
        // as a ResultSet.
        cstmt.registerOutParameter(5, Types.OTHER);
        cstmt.execute();

        result.setAccCaps(readCaps((ResultSet) cstmt.getObject(5)));

      } finally {
        cstmt.close();
      }

    } else {
      CallableStatement cstmt = prepareCall(connection, "{call anaserver$cap_sel_key(?,?,?,?)}");
      try {
        cstmt.setString(1, usuarioIn);
        cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
        cstmt.setString(3, terminalIn);
        cstmt.setString(4, codigo);

        // execute returns true when the first result is a result set. Otherwise the loop reads
        // update counts until getUpdateCount gives -1 and getMoreResults gives false.
        boolean isResultSet = cstmt.execute();
        int updateCount = 0;

        while (isResultSet || updateCount != -1) {
          if (!isResultSet) {
            updateCount = cstmt.getUpdateCount();
          } else {
            // The first result set is the one kept. For example, with two sets the first is mapped
            // and the second goes to closeResultSet, so it is not left open.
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

  /**
   * Uses the same column mapping as CapSelFromProc's readCaps: CODIGO, NOMBRE and VALOR are read
   * as strings, and TIPO goes through toInteger.
   */
  private static List<AccCap> readCaps(ResultSet rs) throws SQLException {
    if (rs == null) return null;
    try {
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
        item.setTipo(toInteger(rs.getObject(indexTIPO)));
        item.setValor(rs.getString(indexVALOR));

        list.add(item);
      }
      return list;
    } finally {
      // Closing in finally releases the set from getObject or getResultSet even if mapping fails.
      rs.close();
    }
  }

}
