-- Event cache figures (EM_EVCACHE_BUS.LOG_PERFORMANCE): what each console server's event cache
-- counted (hits, misses, updates...) over the period it logs them for, in ms.
CREATE TABLE EM_EVCACHE_BUS_PERF (
  OMS_NAME VARCHAR2(256),
  LOG_TIME DATE DEFAULT SYSDATE,
  MODULE   VARCHAR2(64),
  NAME     VARCHAR2(64),
  VALUE    NUMBER,
  DURATION NUMBER
);
