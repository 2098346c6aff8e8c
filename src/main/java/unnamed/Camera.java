/*
 * Keeps a 240-pixel-wide, viewHeight-tall view over a level's pixel map, either following one
 * actor from client.actors with its offset clamped to the map, or panning by script toward targetX
 * and vertical 0. followTarget must run first, since it sets the clamp bounds that centerOn and
 * stepCamera reuse. stepCamera is then called each update and copies the offset into position[0]
 * and position[1].
 */
package unnamed;

public final class Camera {
	private Level client;
	private int targetIndex;
	private int clampedX;
	private int clampedY;
	private int mode;
	private int facing;
	public int cameraX;
	public int cameraY;
	// -10000 means no scripted pan is in progress
	public int targetX;
	private int spare;
	public int moveSpeed;
	public int scriptId;
	private int[] position;
	private int maxX;
	private int maxY;
	private int minX;
	private int minY;
	public static int viewHeight;

	static {
		Static.regClass(7);
		cinitclone();
	}

	public Camera(Level level) {
		targetX = -10000;
		spare = 0;
		moveSpeed = 1;
		scriptId = -1;
		client = level;
		clampedX = -1;
		clampedY = -1;
		mode = -1;
		position = new int[4];
		position[2] = 240;
		position[3] = 320;
		viewHeight = 290;
		targetIndex = -1;
	}

	public final void followTarget() {
		mode = -1;
		targetIndex = client.playerIndex;
		if (mode != 5) {
			mode = 5;
			// Map width in pixels is columns shifted left by the tile width shift. A map narrower
			// than the view gets one fixed negative offset that centres it: a 160-pixel map gives
			// (160 - 240) >> 1 = -40.
			if (Level.mapColumns << client.tileWidthShift >= 240) {
				minX = 0;
				maxX = (Level.mapColumns << client.tileWidthShift) - 240;
			} else {
				minX = ((Level.mapColumns << client.tileWidthShift) - 240) >> 1;
				maxX = minX;
			}
			if (client.mapRows << client.tileHeightShift >= viewHeight) {
				minY = 0;
				maxY = (client.mapRows << client.tileHeightShift) - viewHeight;
			} else {
				minY = ((client.mapRows << client.tileHeightShift) - viewHeight) >> 1;
				maxY = minY;
			}
			// Subtracting 120 and 160 places the actor at that point inside the view, and the
			// result is clamped to [minX, maxX] and [minY, maxY].
			clampedX = Math.min(
					Math.max(client.actors[targetIndex].x - 120,
							minX), maxX);
			clampedY = Math.min(
					Math.max(client.actors[targetIndex].y - 160, minY),
					maxY);
			facing = 0;
			cameraX = clampedX;
			cameraY = clampedY;
			position[0] = cameraX;
			position[1] = cameraY;
		}
	}

	public final void centerOn(int x) {
		targetIndex = x;
		clampedX = Math.min(
				Math.max(client.actors[targetIndex].x - 120, minX), maxX);
		clampedY = Math.min(
				Math.max(client.actors[targetIndex].y - 160, minY), maxY);
		facing = 0;
		cameraX = clampedX;
		cameraY = clampedY;
		position[0] = cameraX;
		position[1] = cameraY;
	}

	public final void stepCamera() {
		if (targetX != -10000) {
			// Each call moves moveSpeed pixels toward the target and snaps once within moveSpeed
			// of it: from 10 toward 0 at speed 4 the steps give 6, then 2, then 0.
			if (cameraX < targetX - moveSpeed)
				cameraX += moveSpeed;
			else if (cameraX > targetX + moveSpeed)
				cameraX -= moveSpeed;
			else
				cameraX = targetX;
			if (cameraY < -moveSpeed)
				cameraY += moveSpeed;
			else if (cameraY > moveSpeed)
				cameraY -= moveSpeed;
			else
				cameraY = 0;
			// The pan is cleared and its follow-up queued only when both axes arrive; queueId
			// ignores a negative scriptId.
			if (cameraX == targetX && cameraY == 0) {
				targetX = -10000;
				ScriptQueue.queueId(scriptId);
			}
		} else {
			cameraX = Math.min(
					Math.max(client.actors[targetIndex].x - 120, minX),
					maxX);
			cameraY = Math.min(Math.max(client.actors[targetIndex].y - 160, minY),
					maxY);
			// Facing bits change only while the view is not pinned at a clamp bound, comparing the
			// actor's x and y with prevX and prevY.
			if (cameraX != minX && cameraX != maxX)
				if (client.actors[targetIndex].x > client.actors[targetIndex].prevX)
					facing = (facing & ~3 | 1);
				else if (client.actors[targetIndex].x < client.actors[targetIndex].prevX)
					facing = (facing & ~1 | 3);
				else
					facing = facing & ~1 & ~3;
			if (cameraY != minY && cameraY != maxY)
				if (client.actors[targetIndex].y > client.actors[targetIndex].prevY)
					facing |= 2;
				else if (client.actors[targetIndex].y < client.actors[targetIndex].prevY)
					facing &= ~2;
				else
					facing &= ~2;
			// Skips the position write when following left the view where it was.
			if (position[0] == cameraX && position[1] == cameraY)
				return;
		}
		position[0] = cameraX;
		position[1] = cameraY;
	}

	public static void cinitclone() {
	}

	public static void clears() {
		viewHeight = 0;
	}

}
