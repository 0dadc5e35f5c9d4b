/*
 * Shows a centred question asking whether to buy and unlock a picture, with yes and no labels on
 * the soft-key sides. On confirm or back, it records whether the payment went through and switches
 * back to scene 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import billing.Billing;

// the purchase confirmation (scene 9), opened over a scene with the product to buy
final class PurchaseScreen extends GameScene {

	PurchaseScreen(Game game) {
		super(game);
	}

	public final void paint(Graphics g) {
		int h = GameConfig.lineSpacing * 3;
		int y = (GameConfig.screenH - h) / 2;
		TextRenderer.drawPanel(g, 10, y, GameConfig.screenW - 20, h, 0);
		g.setColor(0xffffff);
		TextRenderer.drawText("是否购买并开启这张图片？", GameConfig.screenW - 40, 0, 0, g, 20, y + GameConfig.lineSpacing, GameConfig.textStyle);
		int ty = GameConfig.screenH - GameConfig.lineSpacing - 2;
		TextRenderer.fillBox(g, 0, ty - 2, GameConfig.screenW, GameConfig.lineSpacing + 4, 0);
		g.setColor(0xffffff);
		int right = GameConfig.screenW - 2 - TextRenderer.measureText("否");
		// "Yes" sits on the confirm key's side, at the left when swapSoftKeys is set and at the
		// right otherwise, matching drawSoftkeys.
		TextRenderer.drawText(g, "是", GameConfig.swapSoftKeys ? 2 : right, ty, GameConfig.textStyle);
		TextRenderer.drawText(g, "否", GameConfig.swapSoftKeys ? right : 2, ty, GameConfig.textStyle);
	}

	public final void update() {
		byte key = InputState.poll();
		if(key == 0 || key == 1) {
			// Clearing the input first stops the same press from also acting on the scene switched
			// to.
			InputState.clear();
			// True only when confirm was pressed and Billing.pay succeeds for args[0]; with back,
			// the && short-circuit skips the payment call.
			screenManager.confirmed = key == 0 && Billing.pay(screenManager.args[0]);
			screenManager.switchScene(1, -1);
		}
	}
}
