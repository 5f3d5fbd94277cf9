/* ${moduleName}: input capture. */
#ifndef ${moduleName}_H
#define ${moduleName}_H
<#list model.initializers as initializer>

void ${moduleName}_${initializer.name}(void);
</#list>
<#if model.usesInterrupt("ICI_INT")>

void ${moduleName}_InputInterruptHandler(void);
</#if>

#endif
