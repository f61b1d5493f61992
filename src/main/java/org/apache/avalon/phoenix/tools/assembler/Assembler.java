package org.apache.avalon.phoenix.tools.assembler;

/**
 * The assembler of an application's blocks. Its package holds the assembler's
 * i18n resources, which DefaultBlockFactory finds through this class.
 *
 */
public class Assembler
{
}
