/*
 * Keeps an audio wave view in step with the recorder's loudness. The constructor starts a
 * repeating task that reads the maximum recording amplitude from the AudioRecorder found through
 * ServiceLocator and hands it to the view. The task keeps running until stopUpdates disposes the
 * handle it returned.
 */
package app.audiowave;

import com.autonavi.minimap.ajx3.widget.property.WidgetProperty;
import com.normerio.raffaele.audio.view.AudioWaveView;

import java.util.concurrent.TimeUnit;

import audio.AudioRecorder;
import executor.TaskExecutor;
import service.ServiceLocator;
import io.reactivex.rxjava3.disposables.Disposable;
import ajxcontext.IAjxContext;

/** 音频波的presenter */
public class AudioWavePresenter extends WidgetProperty {

  /** 定时刷新音量大小的定时器 */
  public final Disposable timer;

  public AudioWavePresenter(AudioWaveView view, IAjxContext ajxContext) {
    super(view, ajxContext);

    // Passes 0 and 500 in milliseconds, so polling is scheduled at construction and needs no
    // separate start call.
    timer =
        TaskExecutor.getInstance()
            .scheduleAtFixedRate(
                AudioWavePresenter.this::updateVoiceSize,
                0,
                500,
                TimeUnit.MILLISECONDS);
  }

  private void updateVoiceSize() {
    int size = ServiceLocator.get(AudioRecorder.class).getRecordMaxAmplitude();
    ((AudioWaveView) mView).setVoiceSize(size);
  }

  /** 销毁 */
  public void stopUpdates() {
    if (timer != null) {
      timer.dispose();
    }
  }

  @Override
  public void updateAttribute(String watchName, Object watchValue) {
    super.updateAttribute(watchName, watchValue);
  }
}
