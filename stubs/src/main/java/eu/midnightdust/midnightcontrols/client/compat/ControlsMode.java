// Stand-in for MidnightControls' ControlsMode (another mod): the mode a screen asks for; NONE leaves it alone.
package eu.midnightdust.midnightcontrols.client.compat;

public enum ControlsMode {
    NONE
}
