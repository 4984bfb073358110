/*
 * Plays one of three randomly chosen tracks over a quieter looping background track, and each
 * frame draws audio-driven circles plus rotating line patterns. setup loads the audio, builds an
 * FFT and one Particle per spectrum bin. draw fades the last frame, runs the FFT on the current
 * mix, moves and draws the particles, then draws line triples about the centre. keyPressed only
 * changes the rotation index.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;
import ddf.minim.analysis.FFT;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PVector;

//Sound Visualizer with spiral/wave designs. Press any key to get a new randomized position/look.

public class creativity extends PApplet {
  
  Minim minim;
  AudioPlayer audio;
  AudioPlayer bg;
  
  boolean fade = true; //fade function for particle motion
  boolean pause = false;
  
  /**
   * These random looks are drawn once at startup and stay fixed until restart.
   */
  float rAngle = random(0.1f,30); 
  float rStroke = random(0,255); 
  float rStrokeSize = random(0.25f,3);
  float rWaveMap = random(2000,10000);
  
  int bands = 256;  
  float[] spectrum = new float[bands];
  float[] sum = new float[bands];
  
  float[] randomSpiral = {0.1f,0.8f,0.9f,2.1f,2.4f,3.0f,3.6f,26.1f,33.1f};
  int spiralChooser = 0;

  /**
   * random excludes its upper bound, so this is 1, 2 or 3.
   */
  int musicRandomizer = (int)random(1,4); 
  long current = System.currentTimeMillis();
  
  FFT fft;
  Particle[] particles; 

  PFont myFont;   
  boolean mo = true;
  
  public void settings(){
    size (1080,1080);
    smooth(8);
  }
  
  public void setup() { 
    
    colorMode(HSB, 360, 60, 60, 60);
    frameRate(60);
    
    minim = new Minim(this); 
    if (musicRandomizer == 1){
      audio = minim.loadFile("Limitless.mp3"); 
    }
    else if (musicRandomizer == 2){
     audio = minim.loadFile("TakingFlight.mp3"); 
    }
    else{
     audio = minim.loadFile("Triumph.mp3"); 
    }
    
    audio.loop(); 
    // specSize is half the buffer size plus one, and that sets the particle count.
    fft = new FFT(audio.bufferSize(), audio.sampleRate());
    fft.linAverages(bands);
    particles = new Particle[fft.specSize()];
    for (int i=0; i<particles.length; i++) { 
      particles[i] = new Particle(i);
    }
    
    // Background sound (lower volume)
    bg = minim.loadFile("AlphaWaves.mp3");
    bg.loop();
    // Fades the background from its current gain to -10 dB over 2500 ms.
    bg.shiftGain(bg.getGain(), -10, 2500);
    
    
  } 
  
  public void draw() {
    
    
    
    //All below code is for sound visualizer particle motion
    
    fill(0);
    rect(0,0,600,height/20);
    fill(0xFFFFFFFF);
    myFont = createFont("Arial Bold", 60);
    textFont(myFont, 35); 
    textAlign(LEFT);
    text("Press any key to change the spiral!", 0, 40);
    
    pushStyle(); 
    colorMode(RGB,360);
    // A translucent black rectangle lets earlier frames show through as trails.
    if(fade) {
      noStroke();
      fill(0, 25);
      rect(0, 0, width, height);    
    } else { 
      background(0);
    }
    popStyle();
    
   
    
    fft.forward(audio.mix);
    for (int i=0; i < fft.specSize() - 1; i++) {
      // With a 1024-sample buffer, i stops at 511, so i*2 reaches at most 1022 and stays inside
      // the mix buffer.
      particles[i].update(fft.getBand(i), audio.mix.get(i*2));
      particles[i].render();
      particles[i].render();
    }
    //All above code is for sound visualizer particle motion
 
 
 //All below code for spiral/wave design
    
    float wave = sin(radians(frameCount));
    fft.forward(audio.mix);
    translate(width/2, height/2);
    // rWaveMap is always above height, so map extrapolates below zero: 2000 gives about -426
    // before scaling by wave.
    float w = wave * map(rWaveMap, 0, height, 500, 0);
 
    for (int i = 0; i < fft.specSize() - 1; i ++) {
       // Rotations add up without push/pop, and Processing resets the transform at each draw call.
       rotate(randomSpiral[spiralChooser]);
       stroke(0xFFF7FAF8);
       // Each i++ inside the calls also advances the loop counter.
       line(850, i - w/2, -850, i++);
      
       strokeWeight(map(wave, -1, 1, 0.5f, rStrokeSize) );
       stroke(0xFFFFD321);
       strokeWeight(map(wave, -1, 1, 0.5f, rStrokeSize) );
       line(-850, -i + w, 550, i++);
       
       stroke(0xFF2BFC5A);
       line(-850, i - w, 850, i++);
   
     }
   
   }
   
   public void keyPressed() {spiralChooser = (int)random(0, randomSpiral.length);}  
   
   class Particle {
    
    PVector loc, vel;
    float radius;
    float h, s, b; 
    
    Particle(int id) {
      // Particles start spread evenly across the width on the middle row, with hue set by index.
      loc = new PVector(map(id, 0, fft.specSize(), 0, width), height/2);
      vel = new PVector(random(-1,1), random(-1,1));
      h = map(id, 0, fft.specSize(), 0, 360);
      s = 100;
      b = 100;
    }
    
    public void update(float _r, float _b) {
      loc.add(vel);
      // Only the velocity flips, so a particle can drift slightly past an edge before turning.
      if (loc.x < 0 || loc.x > width)  vel.x *= -1;
      if (loc.y < 0 || loc.y > height) vel.y *= -1;
      
      radius = constrain(_r, 2, 100);

      // A sample from -1 to 1 becomes a brightness from 0 to 200.
      b = map(_b, -1, 1, 0, 200);
    }
    
    public void render() {
      
      stroke(h, s, b, 50);
      fill(h,s,b, 50);
      ellipse(loc.x, loc.y, radius * 2, radius * 2);
    }
    
  }
  
 public static void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "creativity" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  } 
}
