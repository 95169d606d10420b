[#assign key = (fields[0].name)!"id"]
[#if pkg?has_content]
package ${pkg}.svc;

import ${pkg}.to.to_${to_name};
[/#if]
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Create, read, update and delete of to_${to_name} in table ${to_name}, one column per field named
 * as the field; ${key} is the key.
 */
public class svc_${to_name} {

    private static final String COLS = "[#list fields as f]${f.name}[#sep], [/#sep][/#list]";

    public static void add(Connection conn, to_${to_name} to) throws SQLException {
        String sql = "insert into ${to_name}(" + COLS + ") values([#list fields as f]?[#sep], [/#sep][/#list])";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            set(ps, to);
            ps.executeUpdate();
        }
    }

    public static List<to_${to_name}> list(Connection conn) throws SQLException {
        String sql = "select " + COLS + " from ${to_name}";
        List<to_${to_name}> retval = new ArrayList<to_${to_name}>();
        try (PreparedStatement ps = conn.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                to_${to_name} to = new to_${to_name}();
[#list fields as f]
                to.set${f.name?cap_first}(rs.get[#if f.type == "Date"]Timestamp[#else]${f.type?cap_first}[/#if]("${f.name}"));
[/#list]
                retval.add(to);
            }
        }
        return retval;
    }

    public static void update(Connection conn, to_${to_name} to) throws SQLException {
        String sql = "update ${to_name} set [#list fields as f]${f.name} = ?[#sep], [/#sep][/#list] where ${key} = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            set(ps, to);
            ps.setObject(${fields?size + 1}, to.get${key?cap_first}());
            ps.executeUpdate();
        }
    }

    public static void delete(Connection conn, to_${to_name} to) throws SQLException {
        String sql = "delete from ${to_name} where ${key} = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setObject(1, to.get${key?cap_first}());
            ps.executeUpdate();
        }
    }

    private static void set(PreparedStatement ps, to_${to_name} to) throws SQLException {
[#list fields as f]
[#if f.type == "Date"]
        ps.setObject(${f?counter}, to.get${f.name?cap_first}() == null ? null : new java.sql.Timestamp(to.get${f.name?cap_first}().getTime()));
[#else]
        ps.setObject(${f?counter}, to.get${f.name?cap_first}());
[/#if]
[/#list]
    }
}
