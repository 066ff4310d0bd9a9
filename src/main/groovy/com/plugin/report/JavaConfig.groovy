/*
 * Type of the routerJavaConfig and holderJavaConfig extensions.
 */
package com.plugin.report

class JavaConfig {
}
