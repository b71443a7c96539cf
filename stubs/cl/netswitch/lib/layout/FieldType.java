// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.layout;

/** NUMERIC: right-aligned, zero-padded, with implied decimals. TEXT: left-aligned, blank-padded. */
public enum FieldType { NUMERIC, TEXT }
