/*
 * Generates Java source and form text from FreeMarker templates, working from either a Swing
 * form's declared component fields or a to_frm that lists field names. gen keeps each name that
 * matches the word_underscore pattern and whose part after the first underscore starts with a type
 * prefix (i_, d_, b_, l_, dt_, s_, o_). It then renders the templates chosen by the only selector.
 * When a file location is set, each rendered text is also written under that location in to, svc
 * or pnl subfolders. loc and pkg derive a source folder and a package from an object's class name.
 */
package fennora.synapse.desk.utils;

import com.toedter.calendar.JDateChooser;

import freemarker.template.Configuration;
import freemarker.template.ObjectWrapper;
import freemarker.template.Template;

import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

public class ToFromForm {

    /**
     * Selectors for gen's only field: all renders every template for the path, to renders only the
     * transfer class, crud only the service, and frm the panel form with its Java class (frm works
     * only for to_frm input).
     */
    public static final int all = 0;
    public static final int to = 1;
    public static final int crud = 2;
    public static final int frm = 3;
    
    /**
     * Describes a form without a Swing instance: pkg sets the output package and folder, clz is
     * the generated class name, and fields holds raw field names that pass through the same prefix
     * filter as component fields.
     */
    public static class to_frm {

        public String pkg;
        public String clz;
        public final List<String> fields = new ArrayList<String>();

        @Override
        public String toString() {
            return "to_frm{" + "pkg=" + pkg + ", clz=" + clz + ", fields=" + fields + '}';
        }
    }

    /**
     * Pairs the full form field name (frm) with its name after the first underscore (col), whose
     * prefix selects the Java type in hlp_gen.
     */
    public static class to_field {

        public final String frm;
        public final String col;

        public to_field(String frm, String col) {
            this.frm = frm;
            this.col = col;
        }

        @Override
        public String toString() {
            return "to_field{" + "frm=" + frm + ", col=" + col + '}';
        }
    }

    public static class gen {

        /**
         * Matches a whole name of word characters holding at least one underscore, e.g.
         * txt_s_name; names without an underscore are skipped.
         */
        private static final String RGX_FIELD = "(([\\w]*_)([\\w]*))";
        /**
         * Exactly one of form and to_frm is non-null, depending on the constructor used, and ok()
         * dispatches on which one it is.
         */
        private final Container form;
        private final to_frm to_frm;
        /**
         * Components whose fields the reflective scan skips; fill it through avoid() before
         * calling ok().
         */
        List<JComponent> avoids = new ArrayList<JComponent>();
        private final int only;
        /**
         * Base folder for written files; when null, the text is only returned and nothing is
         * written.
         */
        private String file_loc;

        public gen(Container form, String file_loc) {
            this(form, all, file_loc);
        }

        public gen(to_frm form, String file_loc) {
            this(form, all, file_loc);
        }

        public gen(Container form, int only, String file_loc) {
            this.form = form;
            this.to_frm = null;
            this.only = only;
            this.file_loc = file_loc;
        }

        public gen(to_frm form, int only, String base_loc) {
            this.form = null;
            this.to_frm = form;
            this.only = only;
            this.file_loc = base_loc;
        }

        /**
         * Returns this so calls chain, e.g. gen(panel).avoid(btn).ok().
         */
        public gen avoid(JComponent avoid) {
            avoids.add(avoid);
            return this;
        }

        /**
         * Returns "" when neither source is set; generation exceptions arrive wrapped in
         * RuntimeException.
         */
        public String ok() {
            if (to_frm != null) {
                return gen_to_frm();
            }
            if (form != null) {
                return gen();
            }
            return "";
        }

        private String gen_to_frm() {
            try {
                List<to_field> field_names = new ArrayList<to_field>();
                //foreach of names
                List<String> form_fields = to_frm.fields;
                for (String field_name : form_fields) {
                    // Trimming lets entries carry spaces, e.g. " txt_s_name " becomes frm
                    // txt_s_name and col s_name.
                    field_name = field_name.trim();
                    if (field_name.matches(RGX_FIELD)) {
                        // Keeps only the text after the first underscore; a name like name_x
                        // matches the pattern but is dropped because x has no type prefix.
                        int s = field_name.indexOf("_") + 1;
                        String field = field_name.substring(s);
                        if (field.startsWith("i_")
                            || field.startsWith("d_")
                            || field.startsWith("b_")
                            || field.startsWith("l_")
                            || field.startsWith("dt_")
                            || field.startsWith("s_")
                            || field.startsWith("o_")) {
                            to_field f = new to_field(field_name, field);
                            field_names.add(f);
                        }
                    }
                }
                // clz is used as given; unlike the Swing path, no prefix is stripped from the
                // class name.
                String to_name = to_frm.clz;

                StringBuilder retval = new StringBuilder();
                // An only value outside the four selectors leaves the result empty.
                switch (only) {
                    case all:
                        retval.append(hlp_gen_to(to_name, field_names)).append("\n");
                        retval.append(hlp_gen_crud(to_name, field_names)).append("\n");
                        retval.append(hlp_gen_frm(to_name, field_names)).append("\n");
                        retval.append(hlp_gen_frm_java(to_name, field_names, to_frm.pkg)).append("\n");
                        break;
                    case to:
                        retval.append(hlp_gen_to(to_name, field_names)).append("\n");
                        break;
                    case crud:
                        retval.append(hlp_gen_crud(to_name, field_names)).append("\n");
                        break;
                    case frm:
                        retval.append(hlp_gen_frm(to_name, field_names)).append("\n");
                        retval.append(hlp_gen_frm_java(to_name, field_names, to_frm.pkg)).append("\n");
                        break;
                }
                return retval.toString();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private String gen() {
            try {
                List<to_field> field_names = new ArrayList<to_field>();
                //get fields
                Class cl = form.getClass();
                // getDeclaredFields sees only fields declared by the form's own class, not
                // inherited ones, and the type checks below need exact class equality, so
                // subclasses of the listed components are not picked up.
                Field[] form_fields = cl.getDeclaredFields();
                //foreach of names
                for (Field form_field : form_fields) {
                    //supported component types only
                    if (form_field.getType() == JTextField.class
                        || form_field.getType() == JTextArea.class
                        || form_field.getType() == JLabel.class
                        || form_field.getType() == JComboBox.class
                        || form_field.getType() == JCheckBox.class
                        || form_field.getType() == JDateChooser.class
                        || form_field.getType() == JXDatePicker.class) {
                        //skip avoids
                        form_field.setAccessible(true);
                        // The check calls equals on each field's current value, so those fields
                        // must already hold a component whenever avoid entries exist.
                        boolean avoided = false;
                        for (JComponent avoid : avoids) {
                            if (form_field.get(form).equals(avoid)) {
                                avoided = true;
                                break;
                            }
                        }
                        if (avoided) {
                            continue;
                        }
                        //field names
                        String field_name = form_field.getName();
                        if (field_name.matches(RGX_FIELD)) {
                            int s = field_name.indexOf("_") + 1;
                            String field = field_name.substring(s);
                            if (field.startsWith("i_")
                                || field.startsWith("d_")
                                || field.startsWith("b_")
                                || field.startsWith("l_")
                                || field.startsWith("dt_")
                                || field.startsWith("s_")
                                || field.startsWith("o_")) {
                                to_field f = new to_field(field_name, field);
                                field_names.add(f);
                            }
                        }
                    }
                }
                //extract form name

                String cl_name = cl.getSimpleName();
                // Strips the class name up to its first underscore, e.g. frm_customer gives
                // customer; with no underscore indexOf returns -1, so the whole name is kept.
                int s = cl_name.indexOf("_") + 1;
                String to_name = cl_name.substring(s);

                StringBuilder retval = new StringBuilder();
                // This path has no frm case: all renders only the transfer and service sources,
                // and frm renders nothing.
                switch (only) {
                    case all:
                        retval.append(hlp_gen_to(to_name, field_names)).append("\n");
                        retval.append(hlp_gen_crud(to_name, field_names)).append("\n");
                        break;
                    case to:
                        retval.append(hlp_gen_to(to_name, field_names)).append("\n");
                        break;
                    case crud:
                        retval.append(hlp_gen_crud(to_name, field_names)).append("\n");
                        break;
                }
                return retval.toString();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * to_frm's package as a path, "" when it has none.
         */
        private String hlp_pkg_dir() {
            // For example, a package a.b becomes a/b.
            return to_frm.pkg == null ? "" : to_frm.pkg.replace(".", "/");
        }

        private String hlp_gen(String to_name, List<to_field> field_names, String ftl) {
            return hlp_gen(to_name, field_names, ftl, null);
        }

        /**
         * Renders one template: ftl names a file on the class path beside ToFromForm, and a null
         * pkg becomes "" in the model.
         */
        private String hlp_gen(String to_name, List<to_field> field_names, String ftl, String pkg) {
            OutputStreamWriter osw = null;
            try {
                // Initialize the configuration.
                Configuration cfg = new Configuration();
                // The templates use [#...] square-bracket directives instead of angle brackets.
                cfg.setTagSyntax(Configuration.SQUARE_BRACKET_TAG_SYNTAX);
                // Load templates from the class path, relative to this class
                cfg.setClassForTemplateLoading(ToFromForm.class, "");
                cfg.setObjectWrapper(ObjectWrapper.DEFAULT_WRAPPER);
                Template temp = cfg.getTemplate(ftl);

                // Build the data-model
                Map root = new HashMap();
                List fields = new ArrayList();
                // The model gives the templates to_name, fields (maps with type, name and frm),
                // pkg and imps.
                root.put("to_name", to_name);
                root.put("fields", fields);
                root.put("pkg", pkg == null ? "" : pkg);
                // imps lists the types the generated class must import; only Date is ever added,
                // and only once, however many dt_ fields exist.
                List imps = new ArrayList();
                root.put("imps", imps);
                for (to_field f : field_names) {
                    //field_props
                    Map field_map = new HashMap();
                    String as_type = "";
                    // The prefix order cannot misroute dt_, because dt_ never starts with d_; a
                    // col that matches no prefix keeps an empty type.
                    if (f.col.startsWith("i_")) {
                        as_type = "int";
                    }
                    else if (f.col.startsWith("d_")) {
                        as_type = "double";
                    }
                    else if (f.col.startsWith("b_")) {
                        as_type = "boolean";
                    }
                    else if (f.col.startsWith("l_")) {
                        as_type = "long";
                    }
                    else if (f.col.startsWith("dt_")) {
                        as_type = "Date";
                        if (!imps.contains(as_type)) {
                            imps.add(as_type);
                        }
                    }
                    else if (f.col.startsWith("s_")) {
                        as_type = "String";
                    }
                    else if (f.col.startsWith("o_")) {
                        as_type = "Object";
                    }
                    field_map.put("type", as_type);
                    // name is the prefixed col, e.g. s_name, and frm is the full field name, e.g.
                    // txt_s_name.
                    field_map.put("name", f.col);
                    field_map.put("frm", f.frm);

                    fields.add(field_map);
                }

                StringWriter sw = new StringWriter();
                // Merge data-model with template
                temp.process(root, sw);
                return sw.toString();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
            finally {
                if (osw != null) {
                    try {
                        osw.flush();
                        osw.close();
                    }
                    catch (Exception ex) {
                    }
                }
            }
        }

        /**
         * Without file_loc the template renders with an empty package; otherwise the package comes
         * from to_frm.pkg or from the form's class name.
         */
        private String hlp_gen_to(String to_name, List<to_field> field_names) {
            if (file_loc == null) {
                return hlp_gen(to_name, field_names, "h_gen_to.ftl");
            }
            if (to_frm != null) {
                //generate
                String output = hlp_gen(to_name, field_names, "h_gen_to.ftl", to_frm.pkg);
                //save output to file
                ByteArrayInputStream bais = new ByteArrayInputStream(output.getBytes());
                // For to_frm input the file goes to base/pkg-path/to/to_<clz>.java, e.g. base out,
                // package a.b and clz item give out/a/b/to/to_item.java; getBytes uses the
                // platform default charset.
                String dir = file_loc + "/" + hlp_pkg_dir() + "/to";
                String file = "/to_" + to_name + ".java";

                SaveToFile.to(dir + file, bais);

                return output;
            }
            if (form != null) {
                //generate
                String output = hlp_gen(to_name, field_names, "h_gen_to.ftl", ToFromForm.pkg(form));
                //save output to file
                ByteArrayInputStream bais = new ByteArrayInputStream(output.getBytes());
                // The Swing path writes directly under file_loc/to with no package folders; loc
                // can derive such a folder from the form.
                String dir = file_loc + "/to";
                String file = "/to_" + to_name + ".java";

                SaveToFile.to(dir + file, bais);

                return output;
            }
            else {
                return "";
            }
        }

        /**
         * Same branching as hlp_gen_to, but with the service template, the svc folder and the svc_
         * file prefix.
         */
        private String hlp_gen_crud(String to_name, List<to_field> field_names) {
            if (file_loc == null) {
                return hlp_gen(to_name, field_names, "h_gen_crud.ftl");
            }
            if (to_frm != null) {
                //generate
                String output = hlp_gen(to_name, field_names, "h_gen_crud.ftl", to_frm.pkg);
                //save output to file
                ByteArrayInputStream bais = new ByteArrayInputStream(output.getBytes());
                String dir = file_loc + "/" + hlp_pkg_dir() + "/svc";
                String file = "/svc_" + to_name + ".java";

                SaveToFile.to(dir + file, bais);

                return output;
            }
            if (form != null) {
                //generate
                String output = hlp_gen(to_name, field_names, "h_gen_crud.ftl", ToFromForm.pkg(form));
                //save output to file
                ByteArrayInputStream bais = new ByteArrayInputStream(output.getBytes());
                String dir = file_loc + "/svc";
                String file = "/svc_" + to_name + ".java";

                SaveToFile.to(dir + file, bais);

                return output;
            }
            else {
                return "";
            }
        }

        /**
         * Only the to_frm path writes the .form file; a form source with a file location returns
         * "".
         */
        private String hlp_gen_frm(String to_name, List<to_field> field_names) {
            if (file_loc == null) {
                return hlp_gen(to_name, field_names, "h_gen_frm.ftl");
            }
            if (to_frm != null) {
                //generate
                String output = hlp_gen(to_name, field_names, "h_gen_frm.ftl", to_frm.pkg);
                //save output to file
                ByteArrayInputStream bais = new ByteArrayInputStream(output.getBytes());
                String dir = file_loc + "/" + hlp_pkg_dir() + "/pnl";
                String file = "/pnl_" + to_name + ".form";

                SaveToFile.to(dir + file, bais);

                return output;
            }
            else {
                return "";
            }
        }

        /**
         * Unlike the other helpers, this one passes the given pkg even when nothing is written.
         */
        private String hlp_gen_frm_java(String to_name, List<to_field> field_names, String pkg) {
            if (file_loc == null) {
                return hlp_gen(to_name, field_names, "h_gen_frm_java.ftl", pkg);
            }
            if (to_frm != null) {
                //generate
                String output = hlp_gen(to_name, field_names, "h_gen_frm_java.ftl", pkg);
                //save output to file
                ByteArrayInputStream bais = new ByteArrayInputStream(output.getBytes());
                String dir = file_loc + "/" + hlp_pkg_dir() + "/pnl";
                String file = "/pnl_" + to_name + ".java";

                SaveToFile.to(dir + file, bais);

                return output;
            }
            else {
                return "";
            }
        }
    }

    /**
     * No file location is set, so the result is only returned; only is all, which for a Swing form
     * means the transfer and service sources.
     */
    public static gen gen(JComponent form) {
        return new gen(form, null);
    }

    public static gen gen(JComponent form, String file_loc) {
        return new gen(form, file_loc);
    }

    public static gen gen(to_frm form, String base_loc) {
        return new gen(form, base_loc);
    }

    public static gen gen(to_frm form, int only, String base_loc) {
        return new gen(form, only, base_loc);
    }

    public static String loc(Object o) {
        return loc("src", o);
    }

    /**
     * Builds base_src plus the class-name segments that come before the first frm, pnl, to, utl,
     * util or dlg segment, e.g. "src" and a.b.frm.frm_x give src/a/b. If there is no such segment,
     * or it comes first, only base_src is returned. Each segment is also printed to standard
     * output.
     */
    public static String loc(String base_src, Object o) {
        //goto dir name
        String cls_name = o.getClass().getName();
        String[] locs = cls_name.split("\\.");

        int endAt = 0;

        for (int i = 0; i < locs.length; i++) {
            System.out.println(locs[i]);
            if (locs[i].equals("frm") || locs[i].equals("pnl")
                || locs[i].equals("to") || locs[i].equals("utl")
                || locs[i].equals("util")|| locs[i].equals("dlg")) {
                endAt = i;
                break;
            }
        }

        String retval = base_src;
        if (endAt > 0) {
            for (int i = 0; i < endAt; i++) {
                retval += "/" + locs[i];
            }
        }
        return retval;
    }

    public static String pkg(Object o) {
        // Reuses loc with an empty base and turns the result into a package: a.b.frm.frm_x gives
        // /a/b, then .a.b, then a.b once the leading dot is dropped; with no marker segment the
        // result is "".
        String loc = loc("", o).replace("/", ".");
        int idx_of = loc.indexOf(".");
        if (idx_of > -1) {
            loc = loc.substring(idx_of + 1);
        }
        return loc;
    }
}
