/*
 * Puts a hero in slot 0 of a fresh Level and checks where followTarget sets the camera: centred on
 * a map narrower than the view, clamped to either edge of a wide one.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The camera's bounds on maps narrower and wider than the 240 px view. */
public class CameraTest {

	static Camera follow(int columns, int heroX) {
		Level level = new Level(columns, 18);
		Actor hero = new Actor(0);
		hero.x = hero.prevX = heroX;
		hero.y = hero.prevY = 218;
		level.actors[0] = hero;
		level.cameraOrigin.followTarget();
		return level.cameraOrigin;
	}

	@Test
	public void aNarrowMapIsCentredAndAWideOneClamped() {
		// 10 columns of 16 px make 160 px, so the expected origin is -40.
		assertEquals((160 - 240) >> 1, follow(10, 150).cameraX);
		assertEquals(0, follow(60, 40).cameraX);
		assertEquals(960 - 240, follow(60, 950).cameraX);
		Camera camera = follow(60, 500);
		assertEquals(500 - 120, camera.cameraX);
		camera.targetX = 720;
		camera.moveSpeed = 8;
		for (int i = 0; i < 100; i++) {
			camera.stepCamera();
		}
		assertEquals(-10000, camera.targetX);
	}
}
