/*
 * Computes the closed-form motion of a damped spring toward finalPosition, one time step per call.
 * Callers either keep the default stiffness or call a duration setter, which also clears started.
 * The next sampleState call then runs adjustVelocity once: it derives roots or the damped
 * frequency, copies them into the current* fields and may rescale the starting velocity. Each
 * sampleState call solves the motion from the position and velocity it is given over deltaTime
 * milliseconds, so the caller feeds back the previous result. In phased mode the current*
 * coefficients are swapped to the second-phase set once the accumulated time passes
 * phaseSwitchTime.
 */
package animation.spring;

import app.anim.util.AnimationMath;
import app.anim.util.VAnimationLog;
import app.drawable.FocusPoint;

/**
 * 弹簧动画模拟器核心实现
 *
 * <p>该类实现弹簧动画的核心物理计算功能，包括:
 * <ol>
 * <li>弹簧物理参数管理: 刚度(Stiffness)、阻尼比(DampingRatio)</li>
 * <li>动画状态跟踪: 当前位置、速度、收敛状态判断</li>
 * <li>分段动画支持: 独立的物理参数配置系统</li>
 * <li>运动方程解析: 二阶微分方程的解析解计算</li>
 * </ol>
 */
public final class SpringSimulator {

    /* 动力学方程系数缓存 */
    public double currentNaturalFrequency; // 当前自然频率 (单位: radians/sec)
    /**
     * The current* values are the ones sampleState solves with. adjustVelocity fills them from the
     * first-phase fields, and sampleState overwrites them with the phase* fields at the phase
     * switch.
     */
    public double currentDampingRatio; // 当前阻尼比
    public double currentRoot1; // 过阻尼模式特征根1
    public double currentRoot2; // 过阻尼模式特征根2
    public double currentDampedFrequency; // 阻尼振荡频率 (单位: radians/sec)

    /**
     * The default natural frequency squared equals 1500 (about 38.73 rad/s), paired with a damping
     * ratio of exactly 0.5; these are used when no duration setter has been called.
     */
    public double naturalFrequency = Math.sqrt(1500.0);
    public double dampingRatio = 0.5f; // 默认阻尼比（欠阻尼状态）

    // 分阶段动画参数
    public double phaseNaturalFrequency = Math.sqrt(1500.0);
    /**
     * Second-phase parameters take effect only while phased is true; setPhasedDurations derives
     * them from the second duration and bounce.
     */
    public double phaseDampingRatio = 0.5f;

    /**
     * Both duration setters clear this so the next adjustVelocity recomputes the coefficients;
     * once set, adjustVelocity returns the velocity unchanged.
     */
    public boolean started = false; // 动画启动标志

    /**
     * 目标平衡位置
     */
    public double finalPosition = Double.MAX_VALUE;

    /* 收敛判断阈值参数 */
    public double displacementThreshold; // 位移收敛阈值
    /**
     * isAtEquilibrium compares against both thresholds with strict less-than, so a threshold left
     * at 0 never passes.
     */
    public double velocityThreshold; // 速度收敛阈值

    /*
     * 过阻尼模式特征根计算公式:
     * r = -ωn(ζ ± √(ζ²-1))
     * 其中:
     * ωn: 自然频率
     * ζ: 阻尼比
     */
    public double overdampedRoot1;
    /**
     * overdampedRoot1 is the less negative, slower-decaying root; sampleState pairs it with the
     * exponential weighted by coeff1.
     */
    public double overdampedRoot2;
    /* 阻尼振荡频率 */
    public double dampedFrequency;

    // 分阶段动画参数
    public double phaseOverdampedRoot1;
    public double phaseOverdampedRoot2;
    /**
     * Filled by adjustVelocity only when phased is true, from phaseNaturalFrequency and
     * phaseDampingRatio.
     */
    public double phaseDampedFrequency;

    /* 预分配结果对象避免GC */
    public final FocusPoint result;

    // 模式标志: 0-强度模式, 1-持续时间模式
    public int mode = 0;
    // 分阶段动画开关
    public boolean phased = false;
    // 速度标志(true: 速度为绝对值, false: 速度按位移比例缩放)
    public boolean unscaledVelocity = true;

    // 分阶段动画状态标志
    public boolean phaseSwitched = false;
    // 动画经过时间
    public long elapsedTime = 0;
    // 分阶段动画切换时间点
    public long phaseSwitchTime = Long.MAX_VALUE;
    /** Run state a caller resets along with the parameters; sampling does not read it. */
    public boolean initialized;
    public boolean converged;
    public long lastFrameTime = Long.MAX_VALUE;
    public int iteration;

    /**
     * 初始化未设置目标位置的弹簧模拟器
     */
    public SpringSimulator() {
        // finalPosition stays at the Double.MAX_VALUE sentinel, so it must be assigned before the
        // first sample, or adjustVelocity throws.
        this.result = new FocusPoint();
    }

    /**
     * 初始化弹簧模拟器
     * @param finalPosition 目标平衡位置
     */
    public SpringSimulator(float finalPosition) {
        this.result = new FocusPoint();
        // The float argument is widened to the double field.
        this.finalPosition = finalPosition;
        this.phaseSwitchTime = Long.MAX_VALUE;
    }

    /* 参数格式转换方法 */

    /**
     * 将持续时间与弹性系数转换为自然频率与阻尼比
     *
     * @param duration 动画持续时间
     * @param bounce   弹性系数(非负，值越大弹跳越明显)
     */
    public final void setDurationAndBounce(float duration, float bounce) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Spring duration constant must be positive.");
        }
        if (bounce < 0) {
            throw new IllegalArgumentException("Spring bounce must be non-negative");
        }
        // Bounce maps to ζ = 1/(bounce+1): bounce 0 gives exactly 1 (critical) and bounce 1 gives
        // 0.5, so a non-negative bounce keeps ζ in (0, 1].
        this.mode = 1;
        this.dampingRatio = 1f / (bounce + 1f);
        if (this.dampingRatio > 1f) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than " +
                    "1!");
        } else if (this.dampingRatio == 1) {
            // Only bounce 0 reaches this branch; the frequency is the AnimationMath.twoPiOverLn2
            // constant divided by duration.
            this.naturalFrequency = AnimationMath.twoPiOverLn2 / duration;
        } else {
            // Picks ωn so that ζ·ωn·duration = ln(ζ / (√(1−ζ²)·0.001)). For bounce 1 and duration
            // 1: ζ 0.5, √0.75 ≈ 0.866, 0.5/0.000866 ≈ 577.4, ln ≈ 6.358, divided by 0.5 gives ωn ≈
            // 12.72. Intermediate values are narrowed to float.
            this.naturalFrequency = (float) (Math.log(dampingRatio / ((float) Math.sqrt(1 - (float) dampingRatio * (float) dampingRatio) * 0.001)) / ((float) dampingRatio * duration));
        }
        // Resetting these makes the next sample recompute the coefficients as a single-phase
        // spring.
        this.phased = false;
        this.started = false;
        this.phaseSwitchTime = Long.MAX_VALUE;
    }

    /**
     * 配置分阶段动画参数
     *
     * @param durationFirst  第一阶段持续时间
     * @param bounceFirst    第一阶段弹性系数
     * @param durationSecond 第二阶段持续时间
     * @param bounceSecond   第二阶段弹性系数
     */
    public final void setPhasedDurations(float durationFirst, float bounceFirst, float durationSecond, float bounceSecond) {
        if (durationFirst <= 0 || durationSecond <= 0) {
            throw new IllegalArgumentException("Spring duration constant must be positive.");
        }
        if (bounceFirst < 0 || bounceSecond <= 0) {
            throw new IllegalArgumentException("Spring bounce must be non-negative");
        }
        this.mode = 1;
        this.dampingRatio = 1f / (bounceFirst + 1f);
        // bounceFirst 0 gives ζ = 1 and throws here, because the first phase must oscillate.
        if (this.dampingRatio >= 1f) {
            throw new IllegalArgumentException("phase animation, duration convert to spring, param dampingRatio must " +
                    "not be greater than or equal 1!");
        } else {
            // Picks ωn so that the damped frequency ωn·√(1−ζ²) equals π/durationFirst, making the
            // first phase half a damped oscillation; adjustVelocity turns this back into
            // phaseSwitchTime in milliseconds.
            this.naturalFrequency = (float) (Math.PI / (durationFirst * (float) Math.sqrt(1 - (float) dampingRatio * (float) dampingRatio)));
        }
        this.phaseDampingRatio = 1f / (bounceSecond + 1f);
        if (this.phaseDampingRatio >= 1f) {
            throw new IllegalArgumentException("phase animation, duration convert to spring, param dampingRatio must " +
                    "not be greater than or equal 1!");
        } else {
            // Same shape as the single-phase formula but with a factor of 1000/√(1−ζ²). For
            // bounceSecond 1 and durationSecond 1: 1000/0.866 ≈ 1154.7, ln ≈ 7.052, divided by 0.5
            // gives ≈ 14.10 rad/s.
            this.phaseNaturalFrequency = (float) (Math.log(1000.0F / (float) Math.sqrt(1 - (float) phaseDampingRatio * (float) phaseDampingRatio)) / ((float) phaseDampingRatio *
                    durationSecond));
        }
        this.phased = true;
        this.started = false;
        // Back to the sentinel so adjustVelocity derives the switch time again from the new
        // first-phase frequency.
        this.phaseSwitchTime = Long.MAX_VALUE;
    }

    /**
     * 判断动画是否达到平衡状态
     * 同时满足以下条件才会判定为收敛:
     * 1. 位移绝对值小于阈值
     * 2. 速度绝对值小于阈值
     *
     * @param normalizedPosition 标准化后的位置
     * @param normalizedVelocity 标准化后的速度
     * @return 是否达到平衡状态
     */
    public final boolean isAtEquilibrium(float normalizedPosition, float normalizedVelocity) {
        // Velocity is tested first; the position is compared with finalPosition narrowed to float.
        if (Math.abs(normalizedVelocity) < this.velocityThreshold) {
            return Math.abs(normalizedPosition - (float) this.finalPosition) < this.displacementThreshold;
        } else {
            return false;
        }
    }

    /**
     * 动画启动前的准备与速度处理
     * 处理流程:
     * 1. 校验目标位置有效性
     * 2. 计算各阶段特征根与振荡频率
     * 3. 非绝对速度时按位移缩放速度
     *
     * @param position 当前位置
     * @param velocity 当前速度
     * @return 处理后的速度
     */
    public final double adjustVelocity(double position, double velocity) {

        // Only the first call after started is cleared does any work; later calls pass the
        // caller's velocity straight through.
        if (this.started) {
            return velocity;
        } else if (this.finalPosition == Double.MAX_VALUE) {
            throw new IllegalStateException("Error: Final position of the spring must be set before the vspringanimation " +
                    "starts");
        } else {
            double stiffnessTemp;
            // 根据阻尼比分类处理
            if (this.dampingRatio > 1) {
                stiffnessTemp = this.naturalFrequency;
                // 过阻尼系统计算特征根
                this.overdampedRoot1 = (-this.dampingRatio * stiffnessTemp) + stiffnessTemp * Math.sqrt(this.dampingRatio * this.dampingRatio - 1.0);
                this.overdampedRoot2 = (-this.dampingRatio * stiffnessTemp) - stiffnessTemp * Math.sqrt(this.dampingRatio * this.dampingRatio - 1.0);
            } else if (this.dampingRatio >= 0 && this.dampingRatio < 1) {
                stiffnessTemp = this.naturalFrequency;
                // 欠阻尼系统计算振荡频率
                this.dampedFrequency = stiffnessTemp * Math.sqrt(1 - this.dampingRatio * this.dampingRatio);
            }

            // 缓存当前弹簧系数
            currentNaturalFrequency = naturalFrequency;
            currentDampingRatio = dampingRatio;
            currentRoot1 = overdampedRoot1;
            currentRoot2 = overdampedRoot2;
            currentDampedFrequency = dampedFrequency;

            // Phased motion needs an oscillating first phase, so ζ ≥ 1 falls back to a single
            // phase.
            if (phased && dampingRatio >= 1) {
                phased = false;
            }

            if (phased) {
                this.elapsedTime = 0;
                // A switch time already set is kept; otherwise it is half a damped period in
                // milliseconds, π/(ωn·√(1−ζ²))·1000. If durationFirst was 0.3, ωd is π/0.3 and the
                // switch falls at about 300 ms.
                if (phaseSwitchTime == Long.MAX_VALUE) {
                    // 第一阶段持续半个阻尼振荡周期(毫秒)
                    double squaredFrequency = (float) (naturalFrequency * naturalFrequency);
                    phaseSwitchTime = (long) (Math.PI / Math.sqrt(squaredFrequency - squaredFrequency * dampingRatio
                            * dampingRatio) * 1000);
                }

                if (this.phaseDampingRatio > 1.0f) {
                    this.phaseOverdampedRoot1 = (-this.phaseDampingRatio * this.phaseNaturalFrequency)
                            + this.phaseNaturalFrequency * Math.sqrt(this.phaseDampingRatio * this.phaseDampingRatio - 1.0f);
                    this.phaseOverdampedRoot2 = (-this.phaseDampingRatio * this.phaseNaturalFrequency)
                            - this.phaseNaturalFrequency * Math.sqrt(this.phaseDampingRatio * this.phaseDampingRatio - 1.0f);
                } else if (this.phaseDampingRatio >= 0 && this.phaseDampingRatio < 1) {
                    this.phaseDampedFrequency = this.phaseNaturalFrequency
                            * Math.sqrt(1 - this.phaseDampingRatio * this.phaseDampingRatio);
                }
                // Cleared so the coefficient swap in sampleState happens only once per start.
                phaseSwitched = false;
            }

            // When unscaledVelocity is false, the velocity is taken as a fraction of the
            // displacement: position 0, final 100 and velocity 2 give 200. A zero displacement
            // only logs a warning and leaves the velocity as given.
            if (velocity != 0) {
                double changeInPosition = this.finalPosition - position;
                if (changeInPosition == 0) {
                    VAnimationLog.warn("SpringForce", "The displacement is 0, Please check the parameters!");
                } else {
                    if (!this.unscaledVelocity) {
                        velocity = changeInPosition * velocity;
                    }
                }
            }

            this.started = true;
            return velocity;
        }
    }

    /**
     * 采样状态
     *
     * @param position 位置
     * @param velocity 速度
     * @param deltaTime 时间微元素
     */
    public final FocusPoint sampleState(double position, double velocity, long deltaTime) {
        // adjustVelocity runs first so that started, the current* coefficients and any scaled
        // velocity are in place before solving.
        double adjustedVelocity = adjustVelocity(position, velocity);
        double updatedPosition;
        double updatedVelocity;

        if (phased && !phaseSwitched) {
            // elapsedTime sums the deltaTime values in milliseconds. The step whose total first
            // exceeds phaseSwitchTime already uses the second-phase coefficients for its whole
            // interval.
            elapsedTime = elapsedTime + deltaTime;
            if (elapsedTime > phaseSwitchTime) {
                currentNaturalFrequency = phaseNaturalFrequency;
                currentDampingRatio = phaseDampingRatio;
                currentRoot1 = phaseOverdampedRoot1;
                currentRoot2 = phaseOverdampedRoot2;
                currentDampedFrequency = phaseDampedFrequency;
                phaseSwitched = true;
            }
        }
        // deltaTime converted from milliseconds to seconds; this is t in each solution below.
        double naturalFreqInSec = deltaTime / 1000.0;
        // The solutions work in displacement from equilibrium; finalPosition is added back at the
        // end.
        double distanceToCurrentPosition = position - this.finalPosition;

        // 运动状态求解
        if (currentDampingRatio > 1.0f) {
            // 过阻尼运动状态
            double x1 = currentRoot2;
            double x2 = currentRoot1;

            // The coefficients satisfy coeff1 + coeff2 = displacement and x1·coeff2 + x2·coeff1 =
            // starting velocity, so the sums below reproduce the given state at t = 0.
            double coeff1 = (x1 * distanceToCurrentPosition - adjustedVelocity) / (x1 - x2);
            double coeff2 = distanceToCurrentPosition - coeff1;
            /* 位移公式为: coeff2*(e^(t*x1)) + coeff1*(e^(t*x2))
             * 速度公式为: x1*coeff2*(e^(t*x1)) + x2*coeff1*(e^(t*x2))
             */
            updatedPosition = (coeff2 * Math.pow(Math.E, x1 * naturalFreqInSec)) + (coeff1 * Math.pow(Math.E, x2 * naturalFreqInSec));
            updatedVelocity = (coeff2 * x1 * Math.pow(Math.E, x1 * naturalFreqInSec)) + (coeff1 * x2 * Math.pow(Math.E,
                    x2 * naturalFreqInSec));

        } else if (currentDampingRatio == 1.0f) {
            // 临界阻尼状态
            double coeff1 = distanceToCurrentPosition;
            // x(t) = (D + (v0 + ωn·D)·t)·e^(−ωn·t); only a ratio exactly equal to 1 reaches this
            // branch.
            double coeff2 = adjustedVelocity + currentNaturalFrequency * distanceToCurrentPosition;

            updatedPosition = (coeff1 + coeff2 * naturalFreqInSec) * Math.pow(Math.E,
                    -currentNaturalFrequency * naturalFreqInSec);
            updatedVelocity = (-currentNaturalFrequency) * (coeff1 + coeff2 * naturalFreqInSec) * Math.pow(Math.E,
                    -currentNaturalFrequency * naturalFreqInSec) + (coeff2) * Math.pow(Math.E,
                    -currentNaturalFrequency * naturalFreqInSec);

        } else {
            // 欠阻尼运动状态
            double freqDecayRatio = 1.0f / currentDampedFrequency;
            double coeff1 = distanceToCurrentPosition;
            // For example, with ζ 0.5 and ωn 10, ωd ≈ 8.66. From position 0, final 100, velocity 0
            // and deltaTime 16: coeff1 is −100, coeff2 ≈ −57.7, the bracket ≈ −107.0 and the decay
            // e^−0.08 ≈ 0.923. That gives a displacement of ≈ −98.8 and a new position of ≈ 1.2.
            double coeff2 = (adjustedVelocity + currentDampingRatio * currentNaturalFrequency * distanceToCurrentPosition) * freqDecayRatio;

            updatedPosition = ((coeff1 * Math.cos(currentDampedFrequency * naturalFreqInSec)) + (coeff2 * Math.sin(
                    currentDampedFrequency * naturalFreqInSec))) * Math.pow(Math.E, -currentDampingRatio * currentNaturalFrequency * naturalFreqInSec);
            // The last term reads updatedPosition while it still holds the displacement, so this
            // velocity must be computed before finalPosition is added below.
            updatedVelocity = ((-currentDampedFrequency * coeff1 * Math.sin(currentDampedFrequency * naturalFreqInSec))
                    + (currentDampedFrequency * coeff2 * Math.cos(currentDampedFrequency * naturalFreqInSec))) * Math.pow(Math.E,
                    -currentDampingRatio * currentNaturalFrequency * naturalFreqInSec) + (-currentNaturalFrequency * updatedPosition * currentDampingRatio);

        }

        updatedPosition = updatedPosition + this.finalPosition;
        result.value = (float) updatedPosition;
        result.velocity = (float) updatedVelocity;

        // Every call overwrites and returns the same result object, so a caller that keeps a
        // sample must copy its values before sampling again.
        return result;
    }
}
