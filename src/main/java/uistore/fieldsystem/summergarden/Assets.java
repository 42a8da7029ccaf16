/*
 * Creates the menu's two textures and cuts every TextureRegion from them by pixel rectangle (x, y,
 * width, height) into static fields that the screens read. Each load builds new textures and
 * regions in place of the old ones.
 */
package uistore.fieldsystem.summergarden;

import jp.co.fieldsystem.drawgllogic.GLGame;
import jp.co.fieldsystem.drawgllogic.Texture;
import jp.co.fieldsystem.drawgllogic.TextureRegion;

/**
 * The menu's art: two textures from assets and their regions. The per-language arrays are
 * indexed 0 ja, 1 any other language, 2 ko; soundbutton is [off, on] and soundchoice
 * [not chosen, chosen].
 */
public class Assets {
	/**
	 * Reassigned on each load; an older reference holds a texture name from a lost surface.
	 */
	public static Texture tex1;
	public static Texture tex2;
	
	public static TextureRegion blackbg, choicebg, head, mojisound, dotlineL, mojiallsounds, mojionlyfurin;
	public static TextureRegion dotlineS, mojiback, mbBumb, mbCherry, lockparts, selectparts;
	public static TextureRegion mojishoji, mbOpen, mbClose, dotline, mojiscene, mbNoon, mbNight, mbAuto;
	public static TextureRegion mojioption, mbRain, mbZabton, mbFurin, mbLight, mbHotaru, separater;
	public static TextureRegion uiLink, finalLink;
	/**
	 * Final arrays: load replaces their elements, never the arrays themselves.
	 */
	public static final TextureRegion[] forPlay = new TextureRegion[3];
	public static final TextureRegion[] soundbutton = new TextureRegion[2];
	public static final TextureRegion[] soundchoice = new TextureRegion[2];
	public static final TextureRegion[] soundDesc = new TextureRegion[3];
	public static final TextureRegion[] forSC = new TextureRegion[3];
	
	/** Runs on the GL thread on every new surface, which has lost the old textures. */
	public static void load(GLGame glGame) {
		// A texture must exist before its regions, because TextureRegion divides by its width and
		// height; on a tex1 1024 pixels wide, for example, blackbg's u2 would be 32 / 1024.
		tex1 = new Texture(glGame, "tex1.png");
		blackbg = new TextureRegion(tex1, 0, 0, 32, 32);
		// Regions sit 2 pixels apart: forPlay[0] starts at x 34 = 0 + 32 + 2, and forPlay[1] at
		// 396 = 34 + 360 + 2.
		forPlay[0] = new TextureRegion(tex1, 34, 0, 360, 97);
		forPlay[1] = new TextureRegion(tex1, 396, 0, 360, 97);
		// A new row starts 2 pixels below the row's tallest region: 99 = 0 + 97 + 2.
		forPlay[2] = new TextureRegion(tex1, 0, 99, 360, 97);
		choicebg = new TextureRegion(tex1, 362, 99, 72, 110);
		head = new TextureRegion(tex1, 436, 99, 360, 160);
		mojisound = new TextureRegion(tex1, 798, 99, 161, 23);
		dotlineL = new TextureRegion(tex1, 961, 99, 42, 4);
		// Row y 261 = 99 + 160 (head) + 2.
		soundbutton[0] = new TextureRegion(tex1, 0, 261, 180, 77);
		soundbutton[1] = new TextureRegion(tex1, 182, 261, 180, 77);
		mojiallsounds = new TextureRegion(tex1, 364, 261, 106, 25);
		mojionlyfurin = new TextureRegion(tex1, 472, 261, 106, 25);
		soundchoice[0] = new TextureRegion(tex1, 580, 261, 45, 45);
		soundchoice[1] = new TextureRegion(tex1, 627, 261, 45, 45);
		dotlineS = new TextureRegion(tex1, 674, 261, 25, 4);
		mojiback = new TextureRegion(tex1, 701, 261, 154, 29);
		mbBumb = new TextureRegion(tex1, 857, 261, 150, 178);
		// Row y 441 = 261 + 178 (mbBumb) + 2; when a region grows, every row below it has to move.
		mbCherry = new TextureRegion(tex1, 0, 441, 144, 183);
		lockparts = new TextureRegion(tex1, 146, 441, 35, 41);
		selectparts = new TextureRegion(tex1, 183, 441, 45, 47);
		mojishoji = new TextureRegion(tex1, 230, 441, 65, 29);
		mbOpen = new TextureRegion(tex1, 297, 441, 144, 183);
		mbClose = new TextureRegion(tex1, 443, 441, 144, 178);
		dotline = new TextureRegion(tex1, 589, 441, 33, 4);
		mojiscene = new TextureRegion(tex1, 624, 441, 74, 23);
		mbNoon = new TextureRegion(tex1, 700, 441, 144, 186);
		mbNight = new TextureRegion(tex1, 846, 441, 144, 186);
		// Row y 629 = 441 + 186 + 2.
		mbAuto = new TextureRegion(tex1, 0, 629, 162, 186);
		mojioption = new TextureRegion(tex1, 164, 629, 196, 29);
		mbRain = new TextureRegion(tex1, 362, 629, 202, 233);
		mbZabton = new TextureRegion(tex1, 566, 629, 150, 139);
		mbFurin = new TextureRegion(tex1, 718, 629, 88, 194);
		mbLight = new TextureRegion(tex1, 808, 629, 196, 231);
		// Row y 864 = 629 + 233 (mbRain) + 2.
		mbHotaru = new TextureRegion(tex1, 0, 864, 133, 148);
		separater = new TextureRegion(tex1, 135, 864, 180, 10);
		
		// tex2 keeps the same 2-pixel spacing: soundDesc rows at 0, 66 and 132, and forSC[0] at x
		// 514 = 512 + 2.
		tex2 = new Texture(glGame, "tex2.png");
		soundDesc[0] = new TextureRegion(tex2, 0, 0, 512, 64);
		soundDesc[1] = new TextureRegion(tex2, 0, 66, 512, 64);
		soundDesc[2] = new TextureRegion(tex2, 0, 132, 512, 64);
		forSC[0] = new TextureRegion(tex2, 514, 132, 348, 84);
		// Row y 218 = 132 + 84 + 2, and finalLink's row y 354 = 218 + 134 + 2.
		forSC[1] = new TextureRegion(tex2, 0, 218, 348, 84);
		forSC[2] = new TextureRegion(tex2, 350, 218, 348, 84);
		uiLink = new TextureRegion(tex2, 700, 218, 177, 134);
		finalLink = new TextureRegion(tex2, 0, 354, 187, 147);
	}
}
