[#if pkg?has_content]
package ${pkg}.to;

[/#if]
[#list imps as imp]
import java.util.${imp};
[/#list]

/**
 * Transfer object of ${to_name}, one field per form field.
 */
public class to_${to_name} {
[#list fields as f]

    private ${f.type} ${f.name};
[/#list]
[#list fields as f]

    public ${f.type} get${f.name?cap_first}() {
        return ${f.name};
    }

    public void set${f.name?cap_first}(${f.type} ${f.name}) {
        this.${f.name} = ${f.name};
    }
[/#list]
}
