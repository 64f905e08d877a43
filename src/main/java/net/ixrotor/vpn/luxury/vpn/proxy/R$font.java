package net.ixrotor.vpn.luxury.vpn.proxy;

/**
 * Font resource IDs share the app package byte 0x7f with the dimensions but use type byte 0x09.
 */
public final class R$font {
	public final static int fullsans = 0x7f090000;
	public final static int fullsansnormal = 0x7f090001;
	public final static int gilroy = 0x7f090002;
	public final static int gilroylight = 0x7f090003;
	public final static int karla = 0x7f090004;
	public final static int karla_bold = 0x7f090005;
	public final static int montserrat = 0x7f090006;
	public final static int open_sans_semibold = 0x7f090007;
}
