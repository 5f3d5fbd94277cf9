/* ${moduleName}: input capture, one initialize function per initializer. */
#include "${moduleName?lower_case}.h"
<#list model.initializers as initializer>

/* ${initializer.name}<#if initializer.comment?has_content>: ${initializer.comment}</#if> */
void ${moduleName}_${initializer.name}(void)
{
<#list initializer.registers as register>
    ${register.name} = ${register.value};
</#list>
}
</#list>
<#if model.usesInterrupt("ICI_INT")>

/* ${moduleName} input interrupt (ICI_INT) */
void ${moduleName}_InputInterruptHandler(void)
{
}
</#if>
