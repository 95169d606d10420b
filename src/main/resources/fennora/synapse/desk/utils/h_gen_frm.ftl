<?xml version="1.0" encoding="UTF-8" ?>

<Form version="1.5" maxVersion="1.9" type="org.netbeans.modules.form.forminfo.JPanelFormInfo">
  <AuxValues>
    <AuxValue name="FormSettings_generateFQN" type="java.lang.Boolean" value="true"/>
    <AuxValue name="FormSettings_variablesModifier" type="java.lang.Integer" value="2"/>
  </AuxValues>

  <Layout class="org.netbeans.modules.form.compat2.layouts.DesignGridLayout">
    <Property name="columns" type="int" value="2"/>
    <Property name="rows" type="int" value="0"/>
  </Layout>
  <SubComponents>
[#list fields as f]
    <Component class="javax.swing.JLabel" name="lbl_${f.name}">
      <Properties>
        <Property name="text" type="java.lang.String" value="${f.name?keep_after("_")?cap_first}"/>
      </Properties>
    </Component>
    <Component class="[@cls f/]" name="${f.frm}">
    </Component>
[/#list]
  </SubComponents>
</Form>
[#macro cls f][#if f.type == "Date"]com.toedter.calendar.JDateChooser[#elseif f.type == "boolean"]javax.swing.JCheckBox[#else]javax.swing.JTextField[/#if][/#macro]
