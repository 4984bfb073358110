/*
 * Drives one live sketch under JUnit. It starts the sketch once and waits for frames, then checks
 * the window size, the looping tracks, the particle state, the drawn colours and the key handling.
 * Every test reads and changes the same static instance, so fields set in one test, such as
 * rStrokeSize and rWaveMap, stay set for the tests after it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.core.PVector;

// Runs one real sketch, as creativity.main starts it, under the display and sound stand-in the
// test command gives.
public class creativityTest {

  /**
   * The sketch instance that every test reads and changes.
   */
  static creativity sketch = new creativity();

  @BeforeAll
  static void start() throws InterruptedException {
    PApplet.runSketch(new String[] { "creativity" }, sketch);
    waitFrames(30);
  }

  static void waitFrames(int frames) throws InterruptedException {
    int end = sketch.frameCount + frames;
    // Polls every 100 ms for up to 300 tries, about 30 seconds, before the assert can fail.
    // Example: with frameCount 12 and frames 30, it waits until frameCount reaches 42.
    for (int i = 0; i < 300 && sketch.frameCount < end; i++) Thread.sleep(100);
    assertTrue(sketch.frameCount >= end, "the sketch draws frames");
  }

  @Test
  void startLoopsTheChosenTrackOverTheBackground() throws InterruptedException {
    assertEquals(1080, sketch.width);
    assertEquals(1080, sketch.height);
    String[] tracks = { "Limitless.mp3", "TakingFlight.mp3", "Triumph.mp3" };
    // musicRandomizer counts from 1, so a value of 2 expects "TakingFlight.mp3".
    assertEquals(tracks[sketch.musicRandomizer - 1], sketch.audio.getMetaData().fileName());
    assertEquals("AlphaWaves.mp3", sketch.bg.getMetaData().fileName());
    assertTrue(sketch.audio.isLooping());
    assertTrue(sketch.bg.isLooping());
    Thread.sleep(3000);
    assertEquals(-10, sketch.bg.getGain(), 0.5f);
  }

  @Test
  void particlesFollowTheSound() throws InterruptedException {
    assertEquals(sketch.fft.specSize(), sketch.particles.length);
    waitFrames(30);
    boolean radius = false, brightness = false;
    for (creativity.Particle p : sketch.particles) {
      // The |= records whether at least one particle passed, not whether all did.
      radius |= p.radius > 2;
      brightness |= p.b != 100;
    }
    assertTrue(radius, "a band's level sets a radius");
    assertTrue(brightness, "a sample sets a brightness");
  }

  @Test
  void spiralDrawsItsThreeColours() throws InterruptedException {
    // The random weight and wave factor, held where every colour's lines stay wide and on screen.
    sketch.rStrokeSize = 3;
    sketch.rWaveMap = 2000;
    waitFrames(2);
    sketch.noLoop(); // read a whole frame, not one being drawn
    Thread.sleep(500);
    sketch.loadPixels();
    Set<Integer> colours = new HashSet<>();
    for (int c : sketch.pixels) colours.add(c);
    // Drawing restarts here so that later calls to waitFrames can still advance.
    sketch.loop();
    assertTrue(colours.contains(0xFFF7FAF8));
    assertTrue(colours.contains(0xFFFFD321));
    assertTrue(colours.contains(0xFF2BFC5A));
  }

  @Test
  void keyPicksASpiral() {
    Set<Integer> picked = new HashSet<>();
    for (int i = 0; i < 50; i++) {
      sketch.keyPressed();
      assertTrue(sketch.spiralChooser >= 0 && sketch.spiralChooser < sketch.randomSpiral.length);
      picked.add(sketch.spiralChooser);
    }
    assertTrue(picked.size() > 1);
  }

  @Test
  void particleMovesBouncesAndTakesItsLevels() {
    // Particle is an inner class, so it needs the sketch as its outer instance.
    creativity.Particle p = sketch.new Particle(0);
    p.loc = new PVector(10, 20);
    p.vel = new PVector(1, -2);
    p.update(50, 0);
    assertEquals(new PVector(11, 18), p.loc);
    assertEquals(new PVector(1, -2), p.vel);
    assertEquals(50, p.radius);
    assertEquals(100, p.b);

    // Both coordinates lie outside the 0..1080 square, so both velocity components flip: (1,-2)
    // becomes (-1,2).
    p.loc = new PVector(-2, 1083);
    p.update(0.5f, -1);
    assertEquals(new PVector(-1, 2), p.vel);
    assertEquals(2, p.radius);
    assertEquals(0, p.b);

    // Together with the two calls above, samples -1, 0 and 1 give brightness 0, 100 and 200.
    // Levels 0.5 and 500 are held at a radius of 2 and 100.
    p.update(500, 1);
    assertEquals(100, p.radius);
    assertEquals(200, p.b);
  }
}
